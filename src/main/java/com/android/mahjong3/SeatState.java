/*
 * Holds per-table seat data: claimed-tile buffers of two, two and four bytes, plus one Wall hand
 * and one TilePile for each of four seats. Each pile is owned by this object, and the flags start
 * at zero.
 */
package com.android.mahjong3;

class SeatState {
	byte[] chowTiles;
	byte[] pongTiles;
	byte[] kongTiles;
	TilePile[] piles;
	Wall[] hands;
	byte turnFlag;
	byte winFlag;
	byte drawFlag;
	byte dealerFlag;
	int pointTotal;
	final MahjongTable table;

	SeatState(MahjongTable mahjongTable) {
		table = mahjongTable;
		chowTiles = new byte[2];
		pongTiles = new byte[2];
		kongTiles = new byte[4];
		piles = new TilePile[4];
		hands = new Wall[4];
		turnFlag = 0;
		winFlag = 0;
		drawFlag = 0;
		for (byte b = 0; b < 4; b++) {
			hands[b] = new Wall(table);
			piles[b] = new TilePile(this);
		}
	}
}
