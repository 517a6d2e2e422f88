/*
 * Forwards a click to the owning overlay as sendFace(3), a fixed value.
 */
package com.android.city78;

import android.view.View;

class Option3ClickListener implements View.OnClickListener
{
	final GameOverlayView owner;
	
	Option3ClickListener(GameOverlayView cntl)
	{
		this.owner = cntl;
	}
	
	public void onClick(View v)
	{
		owner.sendFace(3);
	}
}
