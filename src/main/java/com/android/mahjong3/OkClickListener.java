/*
 * Handles the OK button by committing the current sound selection through confirm.
 */
package com.android.mahjong3;

import android.view.View;

class OkClickListener implements View.OnClickListener {
	final SoundSettingView owner;

	OkClickListener(SoundSettingView w) { owner = w; }

	@Override
	public void onClick(View v) {
		owner.confirm();
	}
}
