/*
 * Tier button 0 plays a click sound and asks the room list to enter sort key 100, or 20 in the
 * Dezhou game.
 */
package com.android.city78;

import android.view.View;

class RoomItem0ClickListener implements View.OnClickListener {
	
	final RoomListView owner;
	
	RoomItem0ClickListener(RoomListView panel)
	{
		this.owner = panel;
	}

	@Override
	public void onClick(View v) {
		GameUtils.playSound("sound/button.mp3");
		int enterType = 100;
		if(owner.isDezhou)
			enterType = 20;
		owner.enterRoom(enterType);
	}

}
