/*
 * Plays the pop sound and hides the nickname dialog when its cancel button is clicked.
 */
package com.android.city78;

import android.view.View;

class NicknameCancelListener implements View.OnClickListener {
	NicknameCancelListener(NicknameDialog theDialog) {
		dialog = theDialog;
	}

	final NicknameDialog dialog;

	public void onClick(View v) {
		GameUtils.playSound("sound/pop.mp3");
		this.dialog.hideIfShown();
	}
}
