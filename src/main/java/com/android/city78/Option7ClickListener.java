/*
 * Forwards a click to the owning overlay as sendFace(7), a fixed value.
 */
package com.android.city78;

import android.view.View;

class Option7ClickListener implements View.OnClickListener
{
	final GameOverlayView owner;
	
	Option7ClickListener(GameOverlayView cntl)
	{
		this.owner = cntl;
	}
	
	public void onClick(View v)
	{
		owner.sendFace(7);
	}
}
