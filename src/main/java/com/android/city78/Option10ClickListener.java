/*
 * Forwards a click to the owning overlay as sendFace(10), a fixed value.
 */
package com.android.city78;

import android.view.View;

class Option10ClickListener implements View.OnClickListener
{
	final GameOverlayView owner;
	
	Option10ClickListener(GameOverlayView cntl)
	{
		this.owner = cntl;
	}
	
	public void onClick(View v)
	{
		owner.sendFace(10);
	}
}
