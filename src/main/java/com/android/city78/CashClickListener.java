/*
 * Exchanges the shown red packet for coins. When the computed amount is positive it submits the
 * exchange to the client and hides the win dialog; otherwise it only shows a toast.
 */
package com.android.city78;

import android.view.View;

class CashClickListener implements View.OnClickListener {
	CashClickListener(RedPacketWinDialog winProc) {
		proc = winProc;
	}

	final RedPacketWinDialog proc;

	public void onClick(View v) {
		int coins = proc.computeExchangeCoins();
		if (coins <= 0) {
			GameUtils.showToast("没有可兑换金额");
		} else {
			String rationale = proc.packetId + "兑" + coins + "金";
			GameUtils.getClient().submitRedPacket(GameUtils.getUserId(), proc.packetId, 2, 1,
					rationale);
			proc.hideCentered();
		}
	}
}
