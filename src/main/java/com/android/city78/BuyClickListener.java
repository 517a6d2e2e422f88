/*
 * Handles the recharge dialog's buy button. After playing a sound it checks, in order, the client
 * connection, the dialog's busy flag and the user id. It then fills in an order name, hides the
 * dialog and asks the client to pay.
 */
package com.android.city78;

import android.view.View;

class BuyClickListener implements View.OnClickListener {
	BuyClickListener(RechargeDialog dialog) {
		this.dialog = dialog;
	}

	final RechargeDialog dialog;

	public void onClick(View v) {
		GameUtils.playSound("sound/pop.mp3");
		if (!GameUtils.getClient().connected) {
			GameUtils.showToast("网络链接失败，请稍候再试！");
			return;
		}
		if (this.dialog.busy) {
			GameUtils.showToast("您有动作未完成，请稍候再试!");
			return;
		}
		// Ids below 100 fall through with no toast and no payment.
		if (GameUtils.getUserId() >= 100) {
			this.dialog.setRewardCoins(0);
			if (this.dialog.productId == 301) {
				this.dialog.orderName = GameUtils.getAppName() + "-Vip月卡";
			} else if (this.dialog.productId == 302) {
				this.dialog.orderName = GameUtils.getAppName() + "-Vip季卡";
			} else if (this.dialog.productId == 303) {
				this.dialog.orderName = GameUtils.getAppName() + "-Vip年卡";
			} else if (this.dialog.productId == 401) {
				this.dialog.orderName = GameUtils.getAppName() + "-2张房卡";
			} else if (this.dialog.productId == 402) {
				this.dialog.orderName = GameUtils.getAppName() + "-12张房卡";
			} else if (this.dialog.productId == 403) {
				this.dialog.orderName = GameUtils.getAppName() + "-20张房卡";
			} else {
				this.dialog.orderName = (GameUtils.getAppName() + "-"
						+ this.dialog.priceYuan + "元充值");
			}
			this.dialog.repositionIfShown();
			GameUtils.getClient().pay(this.dialog.channelId,
					this.dialog.orderName, this.dialog.priceYuan);
		}
	}
}
