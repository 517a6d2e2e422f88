/*
 * Click handler for the rule panel that stores both checkbox states first, then commits the rules.
 */
package com.android.mahjong3;

import android.view.View;

class CommitClickListener implements android.view.View.OnClickListener {
	final RuleSettingsView panel;

	CommitClickListener(RuleSettingsView view) {
		panel = view;
	}

	@Override
	public void onClick(View v) {
		panel.saveCheckStates();
		panel.commitRules();
	}
}
