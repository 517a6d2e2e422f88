/*
 * Click handler for the menu's exit entry: plays the pop sound, closes the menu, then posts the
 * exit message through the menu's listener.
 */
package com.android.city78;

import android.view.View;

class MenuBarExitListener implements View.OnClickListener {

	final MenuView menu;

	MenuBarExitListener(MenuView menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(View v) {
		GameUtils.playSound("sound/pop.mp3");
		// Exit hides the menu before posting 1004, unlike the other entries.
		menu.hide();
		menu.listener.sendMessage(1004);
	}
}
