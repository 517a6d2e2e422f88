/*
 * Plays the check sound, sets overlay mode 8, asks the session to confirm exit, then redraws.
 */
package com.android.city78;

import android.view.View;

class StateEightClickListener implements View.OnClickListener
{
	final GameOverlayView owner;
	
	StateEightClickListener(GameOverlayView cntl)
	{
		this.owner = cntl;
	}

	public void onClick(View v)
	{
		GameUtils.playSound("sound/check.wav");
		owner.mode = 8;
		owner.session.confirmExit();
		owner.invalidate();
	}
}
