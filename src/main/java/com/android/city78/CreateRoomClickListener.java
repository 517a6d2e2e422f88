/*
 * Click handler that plays a pop sound, shows the create-room dialog centred and hides the
 * quick-enter dialog if it is showing, so the two never stay open together.
 */
package com.android.city78;

import android.view.View;

class CreateRoomClickListener implements View.OnClickListener {
	
	final RoomListView owner;
	
	CreateRoomClickListener(RoomListView panel)
	{
		this.owner = panel;
	}

	@Override
	public void onClick(View v) {
		GameUtils.playSound("sound/pop.mp3");
		owner.createRoomDialog.showCentered();
		if(owner.quickEnterDialog.isShown()){
			owner.quickEnterDialog.hideCentered();
		}
	}

}
