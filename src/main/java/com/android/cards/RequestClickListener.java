/*
 * On click, sends command 151 with no payload and the player's seat plus 100.
 */
package com.android.cards;

class RequestClickListener implements android.view.View.OnClickListener {
	final ZipaiGameView game;

	RequestClickListener(ZipaiGameView game) {
		this.game = game;
	}

	public void onClick(android.view.View v) {
		game.sendBytes(151, (byte[]) null, game.getMySeat() + 100);
	}
}
