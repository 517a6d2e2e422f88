/*
 * On click, plays the pop sound and calls showRankDialog(3) on the owning RankPanel.
 */
package com.android.city78;

import android.view.View;

class PanelTabListener implements View.OnClickListener {
	final RankPanel panel;
	
	PanelTabListener(RankPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		GameUtils.playSound("sound/pop.mp3");
		panel.showRankDialog(3);
	}
}
