/*
 * Holds table state: dealer, direction and turn bytes, a wall count, two-slot dice arrays, four
 * seat flags, and one Hand plus one Seat discard record for each of four seats.
 */
package com.android.mahjong5;

class Table {
	byte dealer;
	byte direction;
	byte flag;
	byte turn;
	int wallCount;
	Seat[] discards;
	Hand[] hands;
	byte[] dice;
	byte[] diceTargets;
	byte[] seatFlags;

	final MahjongTable game;

	Table(MahjongTable mahjongTable) {
		this.game = mahjongTable;

		dice = new byte[2];
		diceTargets = new byte[2];
		seatFlags = new byte[4];
		discards = new Seat[4];
		hands = new Hand[4];

		dealer = 0;
		direction = 0;
		flag = 0;

		for (byte index = 0; index < (0 + 4); index = (byte) (0
				+ (index + 1))) {
			hands[index] = new Hand(mahjongTable);
			discards[index] = new Seat(this);
		}
	}
}
