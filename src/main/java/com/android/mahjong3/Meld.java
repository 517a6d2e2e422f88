package com.android.mahjong3;

class Meld {
	final MahjongTable game;

	int actionMask;
	byte gangTile;
	byte seat;
	byte fromSeat;
	byte round;
	byte claimTile;
	byte confirmed;
	byte status;
	byte extra;

	PlayerState result;

	/**
	 * Each Meld owns its own PlayerState. This constructor leaves every byte field at zero.
	 */
	Meld(MahjongTable game) {
		this.game=game;
		result=new PlayerState(game);
	}

	/**
	 * The byte fields are stored exactly as passed, and the confirmed, status and extra flags
	 * start cleared.
	 */
	Meld(MahjongTable game,int actionMask,byte seat,byte fromSeat,byte round,byte claimTile) {
		this.game=game;
		result=new PlayerState(game);
		
		this.seat=seat;
		this.fromSeat=fromSeat;

		this.actionMask=actionMask;
		this.round=round;
		this.claimTile=claimTile;
		confirmed=0;
		status=0;
		extra=0;
	}
}
