package com.android.cards;

import android.view.View;

import com.android.city78.GameUtils;

class DismissClickListener implements android.view.View.OnClickListener {
	final ZipaiGameView game;

	DismissClickListener(ZipaiGameView game) {
		this.game = game;
	}

	public void onClick(android.view.View v) {
		GameUtils.playSound("sound/pop.mp3");
		// Hides the result and clears the table, then hides the start and change-desk buttons.
		game.resetRound();
		game.getGameClient().reseatPlayer();
		game.startButton.setVisibility(View.GONE);
		game.changeDeskButton.setVisibility(View.GONE);
	}
}
