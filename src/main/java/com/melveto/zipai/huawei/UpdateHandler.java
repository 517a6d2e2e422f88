/*
 * Receives the result of the update check started by City78Activity.checkUpdate. Only a nonzero
 * rtnCode is acted on, by logging it, and no signature is supplied.
 */
package com.melveto.zipai.huawei;

import com.huawei.gameservice.sdk.control.GameEventHandler;
import com.huawei.gameservice.sdk.model.Result;

class UpdateHandler implements GameEventHandler {
	final City78Activity activity;
	
	UpdateHandler(City78Activity activity){
		this.activity = activity;
	}
	
	@Override
	public String getGameSign(String arg0, String arg1, String arg2) {
		return null;
	}

	@Override
	public void onResult(Result result) {
		if (result.rtnCode != 0) {
			activity.logMessage("check update failed:" + result.rtnCode);
		}
	}

}
