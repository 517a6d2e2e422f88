/*
 * Handles SDK initialisation. For a game signature, the three values are joined with no separator
 * and signed with the activity's channel key. A zero result code then starts login, followed by
 * the update check.
 */
package com.melveto.dezhou.huawei;

import com.huawei.gameservice.sdk.control.GameEventHandler;
import com.huawei.gameservice.sdk.model.Result;

class InitSdkHandler implements GameEventHandler {

	final City78Activity activity;

	InitSdkHandler(City78Activity activity) {
		this.activity = activity;
	}

	@Override
	public String getGameSign(String applicationID, String accessToken,
			String gameAuthSign) {
		return activity.signData(applicationID + accessToken + gameAuthSign);
	}

	@Override
	public void onResult(Result result) {
		if (result.rtnCode != 0) {
			activity.logDebug("init the game service SDK failed:" + result.rtnCode);
		} else {

			activity.login(1);

			activity.checkGameUpdate();
		}
	}

}
