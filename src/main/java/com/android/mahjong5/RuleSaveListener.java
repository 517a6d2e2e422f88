/*
 * On click, persists both checkbox states, then asks the rule panel to save its rules.
 */
package com.android.mahjong5;

import android.view.View;

class RuleSaveListener implements View.OnClickListener {
	final RuleSettingsView panel;

	RuleSaveListener(RuleSettingsView panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View paramView) {
		panel.storeCheckState();
		panel.saveRules();
	}
}
