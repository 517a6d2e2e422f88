/*
 * Forwards a click to the owning overlay as sendFace(2), a fixed value.
 */
package com.android.city78;

import android.view.View;

class Option2ClickListener implements View.OnClickListener
{
	final GameOverlayView owner;
	
	Option2ClickListener(GameOverlayView cntl)
	{
		this.owner = cntl;
	}
	
	public void onClick(View v)
	{
		owner.sendFace(2);
	}
}
