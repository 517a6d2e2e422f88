/*
 * Selects paying to the account: sets payType 0, checks the account radio, unchecks the wallet
 * radio and plays a click sound.
 */
package com.android.city78;

import android.view.View;

class PayAccountListener implements View.OnClickListener {
	PayAccountListener(RechargeDialog dialog) {
		this.dialog = dialog;
	}

	final RechargeDialog dialog;

	public void onClick(View v) {
		this.dialog.payType = 0;
		this.dialog.accountRadio.setChecked(true);
		this.dialog.walletRadio.setChecked(false);
		GameUtils.playSound("sound/check.wav");
	}
}
