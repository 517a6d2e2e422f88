/*
 * Holds one meld's byte fields, an int value and its own StateHolder; the second constructor fills
 * kind, suit, value (from score), extraA and extraB, leaving extraC zero.
 */
package com.android.mahjong5;

class Meld {
	byte flagA;
	byte flagB;
	byte flagC;
	byte kind;
	byte suit;
	int value;
	byte extraA;
	byte extraB;
	byte extraC;
	StateHolder tiles;

	final MahjongTable game;

	Meld(MahjongTable game) {
		this.game = game;
		tiles = new StateHolder(game);
	}

	Meld(MahjongTable game, int score, byte kind, byte suit, byte extraA,
			byte extraB) {
		this.game = game;
		tiles = new StateHolder(game);

		this.kind = kind;
		this.suit = suit;
		this.value = score;
		this.extraA = extraA;
		this.extraB = extraB;
		this.flagA = 0;
		this.flagB = 0;
		this.flagC = 0;
	}
}
