/*
 * Plays the check sound, sets overlay mode 5, hides everything, shows the rules view, then
 * redraws.
 */
package com.android.city78;

import android.view.View;

class StateFiveClickListener implements View.OnClickListener
{
	final GameOverlayView owner;
	
	StateFiveClickListener(GameOverlayView cntl)
	{
		this.owner = cntl;
	}

	public void onClick(View v)
	{
		GameUtils.playSound("sound/check.wav");
		owner.mode = 5;
		owner.hideAll();
		owner.rulesView.setVisibility(View.VISIBLE);
		owner.invalidate();
	}
}
