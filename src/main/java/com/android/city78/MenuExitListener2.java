package com.android.city78;

import android.view.View;

class MenuExitListener2 implements View.OnClickListener {

	final MenuView menu;

	MenuExitListener2(MenuView menu) {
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
