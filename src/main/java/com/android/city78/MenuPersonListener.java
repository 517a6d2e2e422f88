/*
 * On click, plays the pop sound, sends message 1007 to the menu's GameClient, then hides the menu.
 */
package com.android.city78;

import android.view.View;

class MenuPersonListener implements View.OnClickListener {

	final MenuView menu;

	MenuPersonListener(MenuView menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(View v) {
		GameUtils.playSound("sound/pop.mp3");
		menu.listener.sendMessage(1007);
		menu.hide();
	}
}
