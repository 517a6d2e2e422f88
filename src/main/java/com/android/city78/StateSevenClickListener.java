/*
 * Plays the check sound, sets overlay mode 7 and hides everything before branching on login state;
 * the overlay is redrawn either way.
 */
package com.android.city78;

import android.view.View;

class StateSevenClickListener implements View.OnClickListener
{
	final GameOverlayView owner;
	
	StateSevenClickListener(GameOverlayView cntl)
	{
		this.owner = cntl;
	}

	public void onClick(View v)
	{
		GameUtils.playSound("sound/check.wav");
		owner.mode = 7;
		owner.hideAll();
		if(GameUtils.isLoggedIn())
		{
			// Logged in: zeroes the result view's scores for its current game, then shows it;
			// otherwise returns to the lobby.
			owner.resultView.setScores(owner.resultView.getGameId(), 0, 0, 0);
			owner.resultView.setVisibility(View.VISIBLE);
		}
		else
		{
			owner.returnToLobby();
		}
		owner.invalidate();
	}
}
