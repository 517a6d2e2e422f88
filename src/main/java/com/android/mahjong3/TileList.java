/*
 * Fixed 19-byte tile buffer and one flag byte, tied to a single table.
 */
package com.android.mahjong3;

/**
 * Starts with all 19 tiles and the flag at zero.
 */
class TileList {
	final MahjongTable game;

	byte[] tiles=new byte[19];
	byte flag;
	
	TileList(MahjongTable game) {
		this.game=game;
		
		flag=0;
		// Explicit zeroing matches the values the array already has when it is allocated.
		for(int i=0;i<19;i++) {
			this.tiles[i]=0;
		}
	}
}
