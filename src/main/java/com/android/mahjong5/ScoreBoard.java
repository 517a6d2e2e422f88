package com.android.mahjong5;

/**
 * 跟踪记分牌的封装类
 */
class ScoreBoard {
	int[] scoreA;
	int[] scoreB;
	int[] scoreC;
	int[] scoreD;
	byte size;
	byte kind;
	byte over;
	byte roundCount;
	TileCounter tiles;

	final MahjongTable game;

	/**
	 * All four score arrays are sized 4; creating tiles between them does not change anything.
	 */
	ScoreBoard(MahjongTable mahjongTable) {
		this.game = mahjongTable;

		scoreA = new int[4];
		scoreB = new int[4];
		scoreC = new int[4];
		tiles = new TileCounter(mahjongTable);
		scoreD = new int[4];
	}
}
