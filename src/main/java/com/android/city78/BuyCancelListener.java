/*
 * Plays the pop sound and hides the recharge dialog through repositionIfShown when its close
 * button is clicked.
 */
package com.android.city78;

import android.view.View;

class BuyCancelListener implements View.OnClickListener {
	BuyCancelListener(RechargeDialog dialog) {
		this.dialog = dialog;
	}

	final RechargeDialog dialog;

	public void onClick(View v) {
		GameUtils.playSound("sound/pop.mp3");
		this.dialog.repositionIfShown();
	}
}
