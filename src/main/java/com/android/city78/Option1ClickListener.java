/*
 * Forwards a click to the owning overlay as sendFace(1), a fixed value.
 */
package com.android.city78;

import android.view.View;

class Option1ClickListener implements View.OnClickListener
{
	final GameOverlayView owner;
	
	Option1ClickListener(GameOverlayView cntl)
	{
		this.owner = cntl;
	}
	
	public void onClick(View v)
	{
		owner.sendFace(1);
	}
}
