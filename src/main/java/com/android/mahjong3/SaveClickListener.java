/*
 * Click handler that forwards the theme panel's confirm button to saveSettings.
 */
package com.android.mahjong3;

import android.view.View;

class SaveClickListener implements android.view.View.OnClickListener {
	final ThemeSettingsView panel;

	SaveClickListener(ThemeSettingsView view) {
		panel = view;
	}

	@Override
	public void onClick(View v) {
		panel.saveSettings();
	}
}
