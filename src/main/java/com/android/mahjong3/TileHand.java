package com.android.mahjong3;

/**
 * Starts with all 19 counts and the flag at zero.
 */
class TileHand {
	final MahjongTable game;

	byte[] counts=new byte[19];
	byte flag;
	
	TileHand(MahjongTable game) {
		this.game=game;
		
		flag=0;
		for(int i=0;i<19;i++) {
			this.counts[i]=0;
		}
	}
}
