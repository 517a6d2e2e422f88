/*
 * Click handler that stores the checkbox preferences first, then applies the edited rules, which
 * also hides the dialog.
 */
package com.android.mahjong4;

import android.view.View;
import android.view.View.OnClickListener;

class SaveClickListener implements OnClickListener {
	final RuleSettingView dialog;
	
	SaveClickListener(RuleSettingView d) {
		dialog = d;
	}
	
	@Override
	public void onClick(View v) {
		dialog.saveSettings();
		dialog.applySettings();
	}
}
