/*
 * Handles the SDK init result: a nonzero rtnCode is only logged, while zero starts a login with
 * tip 1 and then an update check.
 */
package com.melveto.zipai.huawei;

import com.huawei.gameservice.sdk.control.GameEventHandler;
import com.huawei.gameservice.sdk.model.Result;

class InitHandler implements GameEventHandler {
	final City78Activity activity;
	
	InitHandler(City78Activity activity){
		this.activity = activity;
	}

	@Override
	public void onResult(Result result) {
		if (result.rtnCode != 0) {
			activity.logMessage("init the game service SDK failed:" + result.rtnCode);
		}
		else {
			activity.startLogin(1);
			activity.checkUpdate();
		}
	}
	
	@Override
	public String getGameSign(String appId, String cpId, String ts) {
		// The three values are joined with no separator before signing, and encrypt returns null
		// if signing fails.
		String str = appId + cpId + ts;
		
		// Sign the concatenated values with the stored key
		return activity.encrypt(str);
	}
}
