package com.android.mahjong3;

/**玩家状态*/
class PlayerState {
	final MahjongTable table;
	byte seat;
	int score;
	byte[] tiles;
	byte ready;
	byte kongCount;
	byte pongCount;

	/**
	 * Holds four tiles. Seat, score, ready and both counts start at zero.
	 */
	PlayerState(MahjongTable mahjongTable) {
		table = mahjongTable;
		tiles = new byte[4];
		score = 0;
		seat = 0;
		ready = 0;
	}
}
