/*
 * Plays the check sound, sets overlay mode 3, hides everything, shows the feedback view, then
 * redraws.
 */
package com.android.city78;

import android.view.View;

class StateThreeClickListener implements View.OnClickListener
{
	final GameOverlayView owner;
	
	StateThreeClickListener(GameOverlayView cntl)
	{
		this.owner = cntl;
	}

	public void onClick(View v)
	{
		GameUtils.playSound("sound/check.wav");
		owner.mode = 3;
		owner.hideAll();
		owner.showFeedback();
		owner.invalidate();
	}
}
