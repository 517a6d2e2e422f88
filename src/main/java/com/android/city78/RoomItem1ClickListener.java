/*
 * Tier button 1 plays a click sound and asks the room list to enter sort key 300, or 100 in the
 * Dezhou game.
 */
package com.android.city78;

import android.view.View;

class RoomItem1ClickListener implements View.OnClickListener {
	
	final RoomListView owner;
	
	RoomItem1ClickListener(RoomListView panel)
	{
		this.owner = panel;
	}

	@Override
	public void onClick(View v) {
		GameUtils.playSound("sound/button.mp3");
		int enterType = 300;
		if(owner.isDezhou)
			enterType = 100;
		owner.enterRoom(enterType);
	}

}
