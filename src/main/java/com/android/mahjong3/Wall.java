package com.android.mahjong3;

class Wall {
	final MahjongTable game;
	int meldCount;
	TileList hand;
	PlayerState[] melds;
	
	/**
	 * Creates one TileList and four distinct PlayerState objects, with meldCount starting at 0.
	 */
	Wall(MahjongTable game) {
		this.game=game;

		hand=new TileList(game);
		melds=new PlayerState[4];

		meldCount=0;
		for(int i=0;i<4;i++) {
			melds[i]=new PlayerState(game);
		}
	}
}
