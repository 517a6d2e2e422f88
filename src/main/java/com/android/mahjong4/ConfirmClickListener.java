/*
 * Click handler that saves the dialog's two checkbox preferences, then hides it without applying
 * any rule changes.
 */
package com.android.mahjong4;

import android.view.View;
import android.view.View.OnClickListener;

class ConfirmClickListener implements OnClickListener {
	final RuleSettingView dialog;
	
	ConfirmClickListener(RuleSettingView d) {
		dialog = d;
	}
	
	@Override
	public void onClick(View v) {
		dialog.saveSettings();
		dialog.hideCentered();
	}
}
