/*
 * Applies the system-message box's state through GameUtils.setEnabled and stores it as the
 * showSysMsg preference.
 */
package com.android.city78;

import android.widget.CompoundButton;

class SysMsgCheckListener implements CompoundButton.OnCheckedChangeListener {
	final SettingsView owner;

	SysMsgCheckListener(SettingsView view) {
		owner = view;
	}

	@Override
	public void onCheckedChanged(CompoundButton cb, boolean checked) {
		GameUtils.setEnabled(checked);
		GameUtils.putPrefBoolean("showSysMsg", checked);
	}
}
