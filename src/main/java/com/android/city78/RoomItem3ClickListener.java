/*
 * Tier button 3 plays a click sound and asks the room list to enter sort key 1000; the Dezhou
 * branch gives the same key.
 */
package com.android.city78;

import android.view.View;

class RoomItem3ClickListener implements View.OnClickListener {
	
	final RoomListView owner;
	
	RoomItem3ClickListener(RoomListView panel)
	{
		this.owner = panel;
	}

	@Override
	public void onClick(View v) {
		GameUtils.playSound("sound/button.mp3");
		int enterType = 1000;
		if(owner.isDezhou)
			enterType = 1000;
		owner.enterRoom(enterType);
	}

}
