package com.android.mahjong3;

import android.view.View;

class OverlayToggleListener implements View.OnClickListener {
	final MahjongTable table;

	OverlayToggleListener(MahjongTable mahjongTable) {
		table = mahjongTable;
	}

	@Override
	public void onClick(View v) {
		// Hides the rule settings when it is shown, otherwise shows it.
		if (table.ruleSettings.isShown()) {
			table.ruleSettings.hideCentered();
		} else {
			table.ruleSettings.showCentered();
		}
	}
}
