/*
 * Click handler for the menu's help entry; it keeps the menu so it can reach menu.listener and
 * hide it afterwards.
 */
package com.android.city78;

import android.view.View;

class MenuBarHelpListener implements View.OnClickListener {

	final MenuView menu;

	MenuBarHelpListener(MenuView menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(View v) {
		GameUtils.playSound("sound/pop.mp3");
		// Click sound, post 1010 to the client, then close the menu.
		menu.listener.sendMessage(1010);
		menu.hide();
	}
}
