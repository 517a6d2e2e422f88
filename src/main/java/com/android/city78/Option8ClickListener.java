/*
 * Forwards a click to the owning overlay as sendFace(8), a fixed value.
 */
package com.android.city78;

import android.view.View;

class Option8ClickListener implements View.OnClickListener
{
	final GameOverlayView owner;
	
	Option8ClickListener(GameOverlayView cntl)
	{
		this.owner = cntl;
	}
	
	public void onClick(View v)
	{
		owner.sendFace(8);
	}
}
