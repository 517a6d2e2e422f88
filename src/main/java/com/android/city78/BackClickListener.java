/*
 * Click handler that passes a tap on to the room list's goBack, which sends client message 1004.
 */
package com.android.city78;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	
	final RoomListView owner;
	
	BackClickListener(RoomListView panel)
	{
		this.owner = panel;
	}

	@Override
	public void onClick(View v) {
		owner.goBack();
	}

}
