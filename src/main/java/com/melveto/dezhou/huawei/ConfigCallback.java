/*
 * Runs when the startup ReqTask finishes. It ignores the result, copies PaymentKeys.privateKey
 * into channel, then starts SDK initialisation.
 */
package com.melveto.dezhou.huawei;

import com.melveto.common.net.ResultCallback;

class ConfigCallback implements ResultCallback {

	final City78Activity activity;

	ConfigCallback(City78Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(String result) {
		activity.channel = PaymentKeys.privateKey;

		activity.initSdk();
	}

}
