/*
 * Handles the cancel button by hiding the sound panel; confirm is never called, so nothing is
 * saved.
 */
package com.android.mahjong3;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final SoundSettingView owner;

	CancelClickListener(SoundSettingView w) { owner = w; }

	@Override
	public void onClick(View v) {
		owner.hideCentered();
	}
}
