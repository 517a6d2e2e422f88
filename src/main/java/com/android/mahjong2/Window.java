/*
 * Holds thirty-two byte lengths and a zero count for a MahjongRound.
 */
package com.android.mahjong2;

class Window {
	byte[] lengths;
	byte count;
	
	final MahjongRound parent;
	
	Window(MahjongRound decoder) {
		this.parent = decoder;
		this.lengths = new byte[32];
		this.count = 0;
	}
}
