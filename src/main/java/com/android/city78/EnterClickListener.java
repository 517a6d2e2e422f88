/*
 * On click, plays the pop sound and submits the room number typed into the owning dialog.
 */
package com.android.city78;

import android.view.View;

class EnterClickListener implements View.OnClickListener
{
	final RoomNumberDialog owner;
	
	EnterClickListener(RoomNumberDialog dialog)
	{
		owner = dialog;
	}
	
	@Override
	public void onClick(View v) {
		GameUtils.playSound("sound/pop.mp3");
		owner.submitRoom();
	}
}
