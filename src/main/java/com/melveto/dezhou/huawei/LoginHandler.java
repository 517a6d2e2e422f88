/*
 * Turns the SDK login result into a report to the game. A non-zero code only logs. Otherwise the
 * result is read as a UserResult, and sendLoginResult is called when displayName and playerId are
 * both non-empty. When isAuth is not 1 but isChange is 1, login(1) is repeated instead.
 */
package com.melveto.dezhou.huawei;

import android.util.Log;

import com.huawei.gameservice.sdk.control.GameEventHandler;
import com.huawei.gameservice.sdk.model.Result;
import com.huawei.gameservice.sdk.model.UserResult;

class LoginHandler implements GameEventHandler {

	final City78Activity activity;

	LoginHandler(City78Activity activity) {
		this.activity = activity;
	}

	@Override
	public String getGameSign(String applicationID, String accessToken,
			String gameAuthSign) {
		return null;
	}

	@Override
	public void onResult(Result result) {
		if (result.rtnCode != 0) {
			Log.d("City78Activity", ">>>>>>>>>>>>>>>>> login failed:" + result.toString());
			activity.logDebug("华为账号登录失败:" + result.toString());
		} else {
			UserResult userResult = (UserResult) result;

			// isAuth and isChange are checked for null before the comparison with 1 unboxes them,
			// which would otherwise throw.
			if (userResult.isAuth != null && userResult.isAuth == 1) {
				if (userResult.displayName != null
						&& userResult.displayName.length() > 0
						&& userResult.playerId != null
						&& userResult.playerId.length() > 0) {

					// The platform string is sent as written, with an empty head URL.
					activity.sendLoginResult("Haiwei", userResult.displayName,
							userResult.playerId, "");
				} else {
					activity.logDebug("华为账号登录失败！");
				}
			} else {
				if (userResult.isChange != null && userResult.isChange == 1) {

					activity.login(1);
				} else {
					if (userResult.displayName != null
							&& userResult.displayName.length() > 0
							&& userResult.playerId != null
							&& userResult.playerId.length() > 0) {

						activity.sendLoginResult("Haiwei",
								userResult.displayName, userResult.playerId, "");
					} else {
						activity.logDebug("华为账号登录失败！");
					}
				}
			}
		}
	}

}
