/*
 * Dispatches commands from the game client on message code 999. A message is acted on only if it
 * carries a LaunchRequest with extras whose City78LicenseID matches GameUtils.getLicenseId().
 * CmdName then selects pay, third-party login or share on City78Activity.instance. Other codes and
 * command names are ignored.
 */
package com.melveto.dezhou.huawei;

import android.os.Handler;
import android.os.Message;

import com.android.city78.LaunchRequest;
import com.android.city78.GameUtils;

class MessageHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		// 处理游戏客户端发来的命令
		case 999: {
			if (msg.obj instanceof LaunchRequest) {
				LaunchRequest req = (LaunchRequest) msg.obj;
				if (req.getIntExtra("City78LicenseID", 0) == GameUtils.getLicenseId()) {
					if (req.getExtras() != null) {
						String sCommandName = req.getBundleString("CmdName", "");
						if ("WeixinPay".equals(sCommandName)) {
							City78Activity.instance.handlePay(req);
						}
						else if ("loginThirdAuth".equals(sCommandName)) {
							City78Activity.instance.handleThirdAuth(req);
						}
						else if ("shareGame".equals(sCommandName)) {
							City78Activity.instance.handleShare(req);
						}
					}
				}
			}
			break;
		}
		}
	}
}
