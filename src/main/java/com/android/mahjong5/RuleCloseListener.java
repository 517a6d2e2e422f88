/*
 * On click, records both checkbox states into preferences first, then hides the rule panel.
 */
package com.android.mahjong5;

import android.view.View;

class RuleCloseListener implements View.OnClickListener {
	final RuleSettingsView panel;

	RuleCloseListener(RuleSettingsView panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View paramView) {
		panel.storeCheckState();
		panel.hideCentered();
	}
}
