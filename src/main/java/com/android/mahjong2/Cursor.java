/*
 * Holds a single byte of bits for a MahjongTable owner.
 */
package com.android.mahjong2;

class Cursor {
	byte bits;
	
	final MahjongTable owner;
	
	Cursor(MahjongTable table) {
		this.owner = table;
	}
}
