/*
 * Holds three bytes, lower, upper and step, for a MahjongTable owner.
 */
package com.android.mahjong2;

class Counter {
	byte lower;
	byte upper;
	byte step;
	
	final MahjongTable owner;
	
	Counter(MahjongTable table) {
		this.owner = table;
	}
}
