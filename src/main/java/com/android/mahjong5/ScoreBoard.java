package com.android.mahjong5;

/**
 * 跟踪记分牌的封装类
 */
class ScoreBoard {
	int[] baseScores;
	int[] fanScores;
	int[] totalScores;
	int[] extraScores;
	byte winnerSeat;
	byte winType;
	byte fanCount;
	byte huCount;
	TileCounter winHand;

	final MahjongTable game;

	/**
	 * All four score arrays are sized 4; creating winHand between them does not change anything.
	 */
	ScoreBoard(MahjongTable mahjongTable) {
		this.game = mahjongTable;

		baseScores = new int[4];
		fanScores = new int[4];
		totalScores = new int[4];
		winHand = new TileCounter(mahjongTable);
		extraScores = new int[4];
	}
}
