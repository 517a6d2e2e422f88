/*
 * Forwards a click to the owning overlay as sendFace(5), a fixed value.
 */
package com.android.city78;

import android.view.View;

class Option5ClickListener implements View.OnClickListener
{
	final GameOverlayView owner;
	
	Option5ClickListener(GameOverlayView cntl)
	{
		this.owner = cntl;
	}
	
	public void onClick(View v)
	{
		owner.sendFace(5);
	}
}
