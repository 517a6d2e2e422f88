package com.android.cards;

import com.android.city78.GameUtils;

class PlayClickListener implements android.view.View.OnClickListener {
	final ZipaiGameView game;

	PlayClickListener(ZipaiGameView game) {
		this.game = game;
	}

	public void onClick(android.view.View v) {
		GameUtils.playSound("sound/pop.mp3");
		if (game.getState() > 0) {
			game.showNotice(true);
			// With auto-play on, command 200 goes out only for hu or
			// discard on this player's own turn.
			if (game.getState() == game.stateOthersTurn
					|| game.getState() == game.stateMyTurn) {
				if (game.turnState.seat == game.getMySeat()) {
					game.sendBytes(200, (byte[]) null, 0);
				}
			}
		}
	}
}
