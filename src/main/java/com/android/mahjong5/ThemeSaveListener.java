/*
 * On click, calls the theme panel's saveSettings, which persists and applies the selection.
 */
package com.android.mahjong5;

import android.view.View;

class ThemeSaveListener implements View.OnClickListener {
	final ThemeSettingsView panel;

	ThemeSaveListener(ThemeSettingsView panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View paramView) {
		panel.saveSettings();
	}
}
