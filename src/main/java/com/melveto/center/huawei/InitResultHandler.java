/*
 * Handles the game service SDK's initialization callbacks. It supplies the game signature by
 * passing the concatenated inputs to the activity's encryptString. On a zero return code it starts
 * the Huawei login and then the update check.
 */
package com.melveto.center.huawei;

import com.huawei.gameservice.sdk.control.GameEventHandler;
import com.huawei.gameservice.sdk.model.Result;

/**
 * 初始化回调执行类。
 */
class InitResultHandler implements GameEventHandler {
	final City78Activity activity;

	InitResultHandler(City78Activity activity) {
		this.activity = activity;
	}

	/**
	 * encrypt the concatenated params
	 */
	@Override
	public String getGameSign(String param, String version, String desSign) {
		String str = param + version + desSign;
		String sign = activity.encryptString(str);
		return sign;
	}

	@Override
	public void onResult(Result result) {
		// Any nonzero code counts as failure and is only logged, so no login or update check is
		// attempted.
		if (result.rtnCode != 0) {
			StringBuffer strBuf = new StringBuffer();
			strBuf.append("init the game service SDK failed:").append(result.rtnCode);
			activity.logDebug(strBuf.toString());
		} else {
			activity.loginHuawei(1);
			activity.checkForUpdate();
		}

	}
}
