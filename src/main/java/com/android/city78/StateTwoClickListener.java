/*
 * Plays the check sound, sets overlay mode 2, hides everything, returns to the lobby, then
 * redraws.
 */
package com.android.city78;

import android.view.View;

class StateTwoClickListener implements View.OnClickListener
{
	final GameOverlayView owner;
	
	StateTwoClickListener(GameOverlayView cntl)
	{
		this.owner = cntl;
	}

	public void onClick(View v)
	{
		GameUtils.playSound("sound/check.wav");
		owner.mode = 2;
		owner.hideAll();
		owner.returnToLobby();
		owner.invalidate();
	}
}
