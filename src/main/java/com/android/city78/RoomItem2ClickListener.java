/*
 * Tier button 2 plays a click sound and asks the room list to enter sort key 600, or 500 in the
 * Dezhou game.
 */
package com.android.city78;

import android.view.View;

class RoomItem2ClickListener implements View.OnClickListener {
	
	final RoomListView owner;
	
	RoomItem2ClickListener(RoomListView panel)
	{
		this.owner = panel;
	}

	@Override
	public void onClick(View v) {
		GameUtils.playSound("sound/button.mp3");
		int enterType = 600;
		if(owner.isDezhou)
			enterType = 500;
		owner.enterRoom(enterType);
	}

}
