/*
 * Click handler for the menu's buy entry: plays the pop sound, posts its message through the
 * menu's listener, and then closes the menu.
 */
package com.android.city78;

import android.view.View;

class MenuBarBuyListener implements View.OnClickListener {

	final MenuView menu;

	MenuBarBuyListener(MenuView menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(View v) {
		GameUtils.playSound("sound/pop.mp3");
		// Unlike the other entries, this sends 1008 with argument 1.
		menu.listener.sendMessage(1008, 1);
		menu.hide();
	}
}
