/*
 * Click handler that does nothing; the held game is never used.
 */
package com.android.cards;

class EmptyClickListener implements android.view.View.OnClickListener {
	final ZipaiGameView game;

	EmptyClickListener(ZipaiGameView game) {
		this.game = game;
	}

	public void onClick(android.view.View v) {
	}
}
