/*
 * Holds per-round state for a table: two header byte pairs, four per-seat flag bytes, four Group
 * and four Window slots, and bit-tracking bytes that start at zero.
 */
package com.android.mahjong2;

class MahjongRound {
	byte[] seatFlags;
	byte roundInfo;
	byte bitsLeft;
	byte lastBit;
	Group[] groups;
	int wallCount;
	byte gameInfo;
	byte[] headerExtra;
	byte[] header;
	Window[] blocks;
	
	final MahjongTable owner;
	
	MahjongRound(MahjongTable table) {
		this.owner = table;
		this.header = new byte[2];
		this.headerExtra = new byte[2];
		this.seatFlags = new byte[4];
		this.blocks = new Window[4];
		this.groups = new Group[4];
		this.bitsLeft = 0;
		this.roundInfo = 0;
		this.lastBit = 0;
		// Each of the four slots gets its own Group and Window, so no slot is null after
		// construction.
		for (byte i = 0; i < 4; i++) {
			this.groups[i] = new Group(table);
			// Each Window points back to this round, while each Group gets the table itself.
			this.blocks[i] = new Window(this);
		}
	}
}
