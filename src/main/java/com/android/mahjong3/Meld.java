package com.android.mahjong3;

class Meld {
	final MahjongTable game;

	int position;
	byte state;
	byte kind;
	byte value;
	byte seat;
	byte owner;
	byte revealed;
	byte claimed;
	byte discarded;

	PlayerState tiles;

	/**
	 * Each Meld owns its own PlayerState. This constructor leaves every byte field at zero.
	 */
	Meld(MahjongTable game) {
		this.game=game;
		tiles=new PlayerState(game);
	}

	/**
	 * The byte fields are stored exactly as passed, and the revealed, claimed and discarded flags
	 * start cleared.
	 */
	Meld(MahjongTable game,int position,byte kind,byte value,byte seat,byte owner) {
		this.game=game;
		tiles=new PlayerState(game);
		
		this.kind=kind;
		this.value=value;

		this.position=position;
		this.seat=seat;
		this.owner=owner;
		revealed=0;
		claimed=0;
		discarded=0;
	}
}
