/*
 * Plays the check sound, sets overlay mode 6, hides everything, reseats the player through the
 * game client, redraws and recenters.
 */
package com.android.city78;

import android.view.View;

class StateSixClickListener implements View.OnClickListener
{
	final GameOverlayView owner;
	
	StateSixClickListener(GameOverlayView cntl)
	{
		this.owner = cntl;
	}

	public void onClick(View v)
	{
		GameUtils.playSound("sound/check.wav");
		owner.mode = 6;
		owner.hideAll();
		owner.session.getGameClient().reseatPlayer();
		owner.invalidate();
		owner.centerOnScreen();
	}
}
