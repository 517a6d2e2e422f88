/*
 * Click handler that stores both rule checkbox states and closes the panel without committing
 * rules.
 */
package com.android.mahjong3;

import android.view.View;

class SeeClickListener implements android.view.View.OnClickListener {
	final RuleSettingsView panel;

	SeeClickListener(RuleSettingsView view) {
		panel = view;
	}

	@Override
	public void onClick(View v) {
		panel.saveCheckStates();
		panel.hideCentered();
	}
}
