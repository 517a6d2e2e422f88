/*
 * Holds the table's scoring record: a round index and flags, a TileList for the wall, per-action
 * counts, the dealer and winner seats, and five four-slot per-seat score arrays allocated in the
 * constructor.
 */
package com.android.mahjong3;

/** 分数状态 */
class Scoreboard {
	final MahjongTable table;
	int roundIndex;
	byte roundOver;
	byte lastDrawer;
	TileList wallState;

	byte chowCount;
	byte pongCount;
	byte kongCount;
	byte huCount;
	byte dealer;
	byte winnerSeat;

	int[] roundScores;
	int[] fanScores;
	int[] gangScores;
	int[] seatWins;
	int[] seatLosses;

	Scoreboard(MahjongTable mahjongTable) {
		table = mahjongTable;
		roundScores = new int[4];
		fanScores = new int[4];
		gangScores = new int[4];
		wallState = new TileList(table);
		seatWins = new int[4];
		seatLosses = new int[4];
	}
}
