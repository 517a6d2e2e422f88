/*
 * Plays the pop sound, asks the overlay's session to show theme settings, then hides all overlay
 * parts and recenters the overlay.
 */
package com.android.city78;

import android.view.View;

class ResetScoreAltClickListener implements View.OnClickListener
{
	final GameOverlayView owner;
	
	ResetScoreAltClickListener(GameOverlayView cntl)
	{
		this.owner = cntl;
	}
	
	public void onClick(View v)
	{
		GameUtils.playSound("sound/pop.mp3");
		owner.session.showThemeSettings();
		owner.hideAll();
		owner.centerOnScreen();
	}
}
