/*
 * Click handler that plays a pop sound, shows the quick-enter dialog centred and hides the
 * create-room dialog if it is showing.
 */
package com.android.city78;

import android.view.View;

class QuickEnterClickListener implements View.OnClickListener {
	
	final RoomListView owner;
	
	QuickEnterClickListener(RoomListView panel)
	{
		this.owner = panel;
	}

	@Override
	public void onClick(View v) {
		GameUtils.playSound("sound/pop.mp3");
		owner.quickEnterDialog.showCentered();
		if(owner.createRoomDialog.isShown()){
			owner.createRoomDialog.hideCentered();
		}
	}

}
