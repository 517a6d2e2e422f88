package com.android.mahjong5;

/**
 * Holds four hands and four pools, one for each seat index from 0 to 3, plus two-entry pending
 * arrays.
 */
class Table {
	byte dealer;
	byte direction;
	byte flag;
	byte turn;
	int count;
	Seat[] pools;
	Hand[] hands;
	byte[] pendingA;
	byte[] pendingB;
	byte[] scores;

	final MahjongTable game;

	Table(MahjongTable mahjongTable) {
		this.game = mahjongTable;

		pendingA = new byte[2];
		pendingB = new byte[2];
		scores = new byte[4];
		pools = new Seat[4];
		hands = new Hand[4];

		dealer = 0;
		direction = 0;
		flag = 0;

		for (byte index = 0; index < (0 + 4); index = (byte) (0
				+ (index + 1))) {
			hands[index] = new Hand(mahjongTable);
			pools[index] = new Seat(this);
		}
	}
}
