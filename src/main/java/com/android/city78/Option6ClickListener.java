/*
 * Forwards a click to the owning overlay as sendFace(6), a fixed value.
 */
package com.android.city78;

import android.view.View;

class Option6ClickListener implements View.OnClickListener
{
	final GameOverlayView owner;
	
	Option6ClickListener(GameOverlayView cntl)
	{
		this.owner = cntl;
	}
	
	public void onClick(View v)
	{
		owner.sendFace(6);
	}
}
