/*
 * Click handler shared by the room window's buttons. It plays the check sound and hides the panel
 * before any reseat request is made.
 */
package com.android.city78;

import android.view.View;

/**
 * The room window's two buttons: both hide it, and the other one asks the server for any free
 * seat, as the menu's change-desk does.
 */
class RoomWindowClickListener implements View.OnClickListener
{
	final DeskPanel owner;

	RoomWindowClickListener(DeskPanel panel)
	{
		this.owner = panel;
	}

	public void onClick(View v)
	{
		GameUtils.playSound("sound/check.wav");
		owner.hide();
		// An identity check against closeButton decides whether to reseat.
		if (v != owner.closeButton)
			owner.data.reseatPlayer();
	}
}
