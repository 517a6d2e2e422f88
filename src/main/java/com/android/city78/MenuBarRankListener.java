/*
 * Click handler for the menu's rank entry; it keeps the menu so it can reach menu.listener and
 * hide it afterwards.
 */
package com.android.city78;

import android.view.View;

class MenuBarRankListener implements View.OnClickListener {

	final MenuView menu;

	MenuBarRankListener(MenuView menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(View v) {
		GameUtils.playSound("sound/pop.mp3");
		// Click sound, post 1006 to the client, then close the menu.
		menu.listener.sendMessage(1006);
		menu.hide();
	}
}
