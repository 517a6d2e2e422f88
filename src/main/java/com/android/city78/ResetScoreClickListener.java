/*
 * Plays the pop sound, has the session refresh its data, then hides all overlay parts and
 * recenters the overlay.
 */
package com.android.city78;

import android.view.View;

class ResetScoreClickListener implements View.OnClickListener
{
	final GameOverlayView owner;
	
	ResetScoreClickListener(GameOverlayView cntl)
	{
		this.owner = cntl;
	}
	
	public void onClick(View v)
	{
		GameUtils.playSound("sound/pop.mp3");
		owner.session.onRefreshData();
		owner.hideAll();
		owner.centerOnScreen();
	}
}
