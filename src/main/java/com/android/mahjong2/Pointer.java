/*
 * Holds two byte indices, indexA and indexB, for a MahjongTable owner.
 */
package com.android.mahjong2;

class Pointer {
	byte indexA;
	byte indexB;
	
	final MahjongTable owner;
	
	Pointer(MahjongTable table) {
		this.owner = table;
	}
}
