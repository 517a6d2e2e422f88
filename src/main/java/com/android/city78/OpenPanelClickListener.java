/*
 * Plays the check sound, sets overlay mode 1, hides everything, shows the settings and the left
 * panel, then redraws.
 */
package com.android.city78;

import android.view.View;

class OpenPanelClickListener implements View.OnClickListener
{
	final GameOverlayView owner;
	
	OpenPanelClickListener(GameOverlayView cntl)
	{
		this.owner = cntl;
	}

	public void onClick(View v)
	{
		GameUtils.playSound("sound/check.wav");
		owner.mode = 1;
		owner.hideAll();
		owner.showSettings();
		owner.leftPanel.setVisibility(View.VISIBLE);
		owner.invalidate();
	}
}
