package com.android.mahjong3;

class TilePile {
	final SeatState owner;
	byte[] tiles;
	byte flag;

	/**
	 * Fixed room for 23 tiles; flag tracks the used slots and starts at zero.
	 */
	TilePile(SeatState seatState) {
		owner = seatState;
		tiles = new byte[23];
		flag = 0;
	}
}
