package com.android.mahjong3;

class Wall {
	final MahjongTable game;
	int drawIndex;
	TileHand hand;
	PlayerState[] players;
	
	/**
	 * Creates one TileHand and four distinct PlayerState objects, with drawIndex starting at 0.
	 */
	Wall(MahjongTable game) {
		this.game=game;

		hand=new TileHand(game);
		players=new PlayerState[4];

		drawIndex=0;
		for(int i=0;i<4;i++) {
			players[i]=new PlayerState(game);
		}
	}
}
