/*
 * On click, plays the pop sound and hides the owning room-number dialog through its hideCentered
 * method.
 */
package com.android.city78;

import android.view.View;

class CancelClickListener implements View.OnClickListener
{
	final RoomNumberDialog owner;
	
	CancelClickListener(RoomNumberDialog dialog)
	{
		owner = dialog;
	}
	
	@Override
	public void onClick(View v) {
		GameUtils.playSound("sound/pop.mp3");
		owner.hideCentered();
	}
}
