/*
 * Routes messages on the activity's static handler: 555 sends the stored login result, and 999
 * carries a LaunchRequest whose CmdName selects payment, third-party login or sharing. Everything
 * goes through City78Activity.instance, so it must already be set.
 */
package com.melveto.zipai.huawei;

import android.os.Handler;
import android.os.Message;

import com.android.city78.LaunchRequest;
import com.android.city78.GameUtils;

class MessageHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// login
		case 555: {
			// nickName and openId were stored by notifyLogin just before this message was posted,
			// and the head URL is always empty.
			City78Activity.instance.sendLoginResult("Haiwei",
					City78Activity.instance.nickName, City78Activity.instance.openId, "");
			break;
		}
		// The request is ignored unless its obj is a LaunchRequest with this license id and a
		// non-null bundle.
		case 999: {

			if (msg.obj instanceof LaunchRequest) {

				LaunchRequest request = (LaunchRequest) msg.obj;
				if (request.getIntExtra("City78LicenseID", 0) == GameUtils.getLicenseId()) {
					if (request.getExtras() != null) {
						String sCmdName = request
								.getBundleString("CmdName", "");

						// Any other CmdName, including "" from a missing key, is dropped without a
						// message.
						if ("WeixinPay".equals(sCmdName)) {
							City78Activity.instance.startPay(request);
						}
						else if ("loginThirdAuth".equals(sCmdName)) {
							City78Activity.instance.handleThirdAuthLogin(request);
						}
						else if ("shareGame".equals(sCmdName)) {
							City78Activity.instance.handleShare(request);
						}
					}
				}
			}
			break;

		}
		default:
			break;
		}
	}
}
