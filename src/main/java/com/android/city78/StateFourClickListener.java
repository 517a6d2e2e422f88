/*
 * Plays the check sound, sets overlay mode 4, leaves the game through the overlay, then redraws.
 */
package com.android.city78;

import android.view.View;

class StateFourClickListener implements View.OnClickListener
{
	final GameOverlayView owner;
	
	StateFourClickListener(GameOverlayView cntl)
	{
		this.owner = cntl;
	}

	public void onClick(View v)
	{
		GameUtils.playSound("sound/check.wav");
		owner.mode = 4;
		owner.leaveGame();
		owner.invalidate();
	}
}
