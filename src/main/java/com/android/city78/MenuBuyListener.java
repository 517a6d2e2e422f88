/*
 * On click, plays the check sound and switches the owning MainMenuView to tab 4.
 */
package com.android.city78;

import android.view.View;

class MenuBuyListener implements View.OnClickListener {
	final MainMenuView menu;
	
	MenuBuyListener(MainMenuView menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(View v) {
		GameUtils.playSound("sound/check.wav");
		menu.selectTab(4);
	}
}
