/*
 * Forwards a click to the owning overlay as sendFace(4), a fixed value.
 */
package com.android.city78;

import android.view.View;

class Option4ClickListener implements View.OnClickListener
{
	final GameOverlayView owner;
	
	Option4ClickListener(GameOverlayView cntl)
	{
		this.owner = cntl;
	}
	
	public void onClick(View v)
	{
		owner.sendFace(4);
	}
}
