package com.android.mahjong3;

class TilePile {
	final SeatState owner;
	byte[] tiles;
	byte count;

	/**
	 * Fixed room for 23 tiles; count tracks the used slots and starts at zero.
	 */
	TilePile(SeatState seatState) {
		owner = seatState;
		tiles = new byte[23];
		count = 0;
	}
}
