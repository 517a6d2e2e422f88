/*
 * On click, hides the theme panel without saving; the picked ids stay in its fields.
 */
package com.android.mahjong5;

import android.view.View;

class ThemeCancelListener implements View.OnClickListener {
	final ThemeSettingsView panel;

	ThemeCancelListener(ThemeSettingsView panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View paramView) {
		panel.hideCentered();
	}
}
