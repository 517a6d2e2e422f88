package com.android.mahjong3;

class TimerState {
	final MahjongTable table;
	byte seat;
	byte tile;

	/**
	 * seat and tile both start at zero until assigned.
	 */
	TimerState(MahjongTable mahjongTable) {
		table = mahjongTable;
	}
}
