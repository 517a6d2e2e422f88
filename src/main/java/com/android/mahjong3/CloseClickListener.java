/*
 * Click handler that hides the theme panel without calling saveSettings, so nothing is persisted.
 */
package com.android.mahjong3;

import android.view.View;

class CloseClickListener implements android.view.View.OnClickListener {
	final ThemeSettingsView panel;

	CloseClickListener(ThemeSettingsView view) {
		panel = view;
	}

	@Override
	public void onClick(View v) {
		panel.hideCentered();
	}
}
