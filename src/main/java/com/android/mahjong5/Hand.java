package com.android.mahjong5;

/**
 * 手牌的封装类
 */
class Hand {

	TileCounter tiles;

	// 牌组
	int meldCount;
	StateHolder[] melds;

	final MahjongTable game;

	/**
	 * All four tile groups exist from the start; meldCount counts them separately and begins at 0.
	 */
	Hand(MahjongTable game) {
		this.game = game;

		this.tiles = new TileCounter(game);
		this.melds = new StateHolder[4];
		this.meldCount = 0;

		for (int index = 0; index < 4; index++) {
			this.melds[index] = new StateHolder(game);
		}
	}
}
