/*
 * Plays a click sound, then toggles the rule dialog, hiding it when shown and otherwise showing it
 * centered.
 */
package com.android.cards;

import com.android.city78.GameUtils;

class ToggleClickListener implements android.view.View.OnClickListener {
	final ZipaiGameView game;

	ToggleClickListener(ZipaiGameView game) {
		this.game = game;
	}

	public void onClick(android.view.View v) {
		GameUtils.playSound("sound/pop.mp3");
		if (game.ruleDialog.isShown() == true) {
			game.ruleDialog.hideCentered();
		} else {
			game.ruleDialog.showCentered();
		}
	}
}
