/*
 * Reacts to the continue button on the round-result panel. It plays a sound, sends a seat request
 * for the player's table and seat, restores the lobby buttons and hides the panel.
 */
package com.android.zipai;

import android.view.View;

import com.android.city78.GameUtils;

/**
 * Holds the TableView whose game it talks to and whose panel it closes.
 */
class ContinueListener implements View.OnClickListener {
	TableView owner;
	
	ContinueListener(TableView v) {
		owner = v;
	}
	
	public void onClick(View v) {
		GameUtils.playSound("sound/check.wav");
		
		owner.game.getGameClient().sendSeatRequest(4, owner.game.getTableNo(), owner.game.getMySeat());
		
		owner.game.startButton.setVisibility(View.GONE);
		// The change-desk button comes back only when the game has no room number.
		if(!owner.game.hasRoomNo()) owner.game.changeDeskButton.setVisibility(View.VISIBLE);
		
		owner.hideCentered();
	}
}
