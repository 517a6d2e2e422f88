/*
 * Holds a phase byte and a count byte beside the table reference.
 */
package com.android.mahjong5;

class PlayState {
	byte phase;
	byte count;

	final MahjongTable game;

	PlayState(MahjongTable mahjongTable) {
		this.game = mahjongTable;
	}
}
