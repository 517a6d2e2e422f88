package com.android.mahjong3;

class TimerState {
	final MahjongTable table;
	byte secondsLeft;
	byte active;

	/**
	 * secondsLeft and active both start at zero until assigned.
	 */
	TimerState(MahjongTable mahjongTable) {
		table = mahjongTable;
	}
}
