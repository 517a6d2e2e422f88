package com.android.mahjong5;

/**
 * 手牌的封装类
 */
class Hand {

	TileCounter counts;

	// 牌组
	int size;
	StateHolder[] tileList;

	final MahjongTable game;

	/**
	 * All four tile groups exist from the start; size counts them separately and begins at 0.
	 */
	Hand(MahjongTable game) {
		this.game = game;

		this.counts = new TileCounter(game);
		this.tileList = new StateHolder[4];
		this.size = 0;

		for (int index = 0; index < 4; index++) {
			this.tileList[index] = new StateHolder(game);
		}
	}
}
