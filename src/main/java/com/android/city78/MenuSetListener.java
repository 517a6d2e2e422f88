/*
 * On click, plays the check sound and switches the owning MainMenuView to tab 7.
 */
package com.android.city78;

import android.view.View;

class MenuSetListener implements View.OnClickListener {
	final MainMenuView menu;
	
	MenuSetListener(MainMenuView menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(View v) {
		GameUtils.playSound("sound/check.wav");
		menu.selectTab(7);
	}
}
