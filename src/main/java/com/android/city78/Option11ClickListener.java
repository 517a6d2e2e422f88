/*
 * Forwards a click to the owning overlay as sendFace(11), a fixed value.
 */
package com.android.city78;

import android.view.View;

class Option11ClickListener implements View.OnClickListener
{
	final GameOverlayView owner;
	
	Option11ClickListener(GameOverlayView cntl)
	{
		this.owner = cntl;
	}
	
	public void onClick(View v)
	{
		owner.sendFace(11);
	}
}
