package com.android.mahjong5;

/**
 * flag starts at zero; the class holds nothing but the table reference.
 */
class TimerState {
	byte flag;

	final MahjongTable game;

	TimerState(MahjongTable mahjongTable) {
		this.game = mahjongTable;
	}
}
