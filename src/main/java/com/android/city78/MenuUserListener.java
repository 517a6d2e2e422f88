/*
 * On click, plays the check sound and switches the owning MainMenuView to tab 1.
 */
package com.android.city78;

import android.view.View;

class MenuUserListener implements View.OnClickListener {
	final MainMenuView menu;
	
	MenuUserListener(MainMenuView menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(View v) {
		GameUtils.playSound("sound/check.wav");
		menu.selectTab(1);
	}
}
