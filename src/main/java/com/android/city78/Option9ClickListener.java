/*
 * Forwards a click to the owning overlay as sendFace(9), a fixed value.
 */
package com.android.city78;

import android.view.View;

class Option9ClickListener implements View.OnClickListener
{
	final GameOverlayView owner;
	
	Option9ClickListener(GameOverlayView cntl)
	{
		this.owner = cntl;
	}
	
	public void onClick(View v)
	{
		owner.sendFace(9);
	}
}
