package com.android.mahjong3;

/**玩家状态*/
class PlayerState {
	final MahjongTable table;
	byte seat;
	int actionType;
	byte[] tiles;
	byte fromSeat;
	byte option;
	byte detail;

	/**
	 * Holds four tiles. Seat, actionType, fromSeat, option and detail start at zero.
	 */
	PlayerState(MahjongTable mahjongTable) {
		table = mahjongTable;
		tiles = new byte[4];
		actionType = 0;
		seat = 0;
		fromSeat = 0;
	}
}
