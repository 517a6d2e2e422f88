/*
 * On click, plays the check sound and switches the owning MainMenuView to tab 8.
 */
package com.android.city78;

import android.view.View;

class MenuHelpListener implements View.OnClickListener {
	final MainMenuView menu;
	
	MenuHelpListener(MainMenuView menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(View v) {
		GameUtils.playSound("sound/check.wav");
		menu.selectTab(8);
	}
}
