package com.android.mahjong5;

/**
 * seat starts at zero; the class holds nothing but the table reference.
 */
class TimerState {
	byte seat;

	final MahjongTable game;

	TimerState(MahjongTable mahjongTable) {
		this.game = mahjongTable;
	}
}
