/*
 * On click, plays the pop sound and asks the owning MainMenuView to hide itself.
 */
package com.android.city78;

import android.view.View;

class MenuExitListener implements View.OnClickListener {
	final MainMenuView menu;
	
	MenuExitListener(MainMenuView menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(View v) {
		GameUtils.playSound("sound/pop.mp3");
		menu.hideCentered();
	}
}
