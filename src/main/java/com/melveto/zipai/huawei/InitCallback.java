/*
 * Runs when onCreate's key request completes. It ignores the response, copies
 * AppKeys.buoyPrivateKey into encryptKey, and then initializes the SDK.
 */
package com.melveto.zipai.huawei;

import com.melveto.common.net.ResultCallback;

class InitCallback implements ResultCallback {
	final City78Activity activity;
	
	InitCallback(City78Activity activity){
		this.activity = activity;
	}

	@Override
	public void onComplete(String result) {
		activity.encryptKey = AppKeys.buoyPrivateKey;
		activity.initSdk();
	}

}
