/*
 * On click, plays the pop sound and closes the dialog through its showCentered, which hides the
 * dialog when it is visible.
 */
package com.android.city78;

import android.view.View;

class WithdrawCancelListener implements View.OnClickListener {
	final WithdrawDialog dialog;
	
	WithdrawCancelListener(WithdrawDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		GameUtils.playSound("sound/pop.mp3");
		dialog.showCentered();
	}

}
