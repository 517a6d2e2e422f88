/*
 * Selects paying to the wallet: sets payType 1, checks the wallet radio, unchecks the account
 * radio and plays a click sound.
 */
package com.android.city78;

import android.view.View;

class PayWalletListener implements View.OnClickListener {
	PayWalletListener(RechargeDialog dialog) {
		this.dialog = dialog;
	}

	final RechargeDialog dialog;

	public void onClick(View v) {
		this.dialog.payType = 1;
		this.dialog.walletRadio.setChecked(true);
		this.dialog.accountRadio.setChecked(false);
		GameUtils.playSound("sound/check.wav");
	}
}
