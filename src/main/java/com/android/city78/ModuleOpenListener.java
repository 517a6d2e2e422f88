/*
 * Plays the pop sound, hides the centered main menu, then asks the client's main view to show the
 * card view.
 */
package com.android.city78;

import android.view.View;

class ModuleOpenListener implements View.OnClickListener {
	final MainPanelView panel;

	ModuleOpenListener(MainPanelView mainpanelview) {
		panel = mainpanelview;
	}

	public void onClick(View v) {
		GameUtils.playSound("sound/pop.mp3");
		panel.account.mainView.mainMenuView.hideCentered();
		
		GameUtils.getClient().mainView.showCardView();
	}
}
