/*
 * Routes commands posted by the game client to the running City78Activity. Only messages with code
 * 999 whose LaunchRequest carries the current license id and has extras are acted on. The CmdName
 * picks payment, third-party login or sharing, and unknown names are dropped. The calls go through
 * City78Activity.instance, so that activity must have been created first.
 */
package com.melveto.center.huawei;

import android.os.Handler;
import android.os.Message;

import com.android.city78.LaunchRequest;
import com.android.city78.GameUtils;

class GameMessageHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 999:
			if (msg.obj instanceof LaunchRequest) {
				LaunchRequest request = (LaunchRequest) msg.obj;
				// Requests from another launch have a different license id and are ignored.
				if (request.getIntExtra("City78LicenseID", 0) == GameUtils.getLicenseId() && request.getExtras() != null) {
					
					String sCmdName = request.getBundleString("CmdName", "");
					if ("WeixinPay".equals(sCmdName)) {
						City78Activity.instance.startHuaweiPay(request);
					} else if ("loginThirdAuth".equals(sCmdName)) {
						City78Activity.instance.handleThirdAuthLogin(request);
					} else if ("shareGame".equals(sCmdName)) {
						City78Activity.instance.handleShare(request);
					}
				}
			}
			break;
		}
	}
}
