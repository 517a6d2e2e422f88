/*
 * Interprets the SDK login result and ends in one of three ways: it passes the display name and
 * player id to notifyLogin, restarts the login, or logs a failure and hides the wait dialog.
 */
package com.melveto.zipai.huawei;

import android.util.Log;

import com.huawei.gameservice.sdk.control.GameEventHandler;
import com.huawei.gameservice.sdk.model.Result;
import com.huawei.gameservice.sdk.model.UserResult;

class LoginHandler implements GameEventHandler {
	final City78Activity activity;
	LoginHandler(City78Activity activity){
		this.activity = activity;
	}
	
	@Override
	public void onResult(Result result) {
		if (result.rtnCode != 0) {
			// Login Failed
			Log.d("City78Activity", ">>>>>>>>>>>>>>>>> login failed:" + result.toString());
			activity.logMessage("华为账号登录失败:" + result.toString());
			activity.hideProgress();
		}
		else {
			// A zero rtnCode is taken to mean the result is a UserResult, and the cast relies on
			// that.
			UserResult loginResult = (UserResult) result;
								
			// The isAuth == 1 branch and the final else branch apply the same test. Only isChange
			// == 1, when isAuth is not 1, behaves differently, by logging in again, and startLogin
			// shows the dialog again.
			if (loginResult.isAuth != null && loginResult.isAuth == 1) {
				// Login Success
				if(loginResult.displayName != null && loginResult.displayName.length() > 0
						&& loginResult.playerId != null && loginResult.playerId.length() > 0) {
					// Both name and id must be non-empty, or the login counts as failed.
					activity.notifyLogin(loginResult.displayName, loginResult.playerId);
				} else {
					activity.logMessage("华为账号登录失败！");
					activity.hideProgress();
				}
			} else if(loginResult.isChange != null && loginResult.isChange == 1) {
				// isChange set: start the login again
				activity.startLogin(1);
			} else {
				if(loginResult.displayName != null && loginResult.displayName.length() > 0
						&& loginResult.playerId != null && loginResult.playerId.length() > 0) {
					activity.notifyLogin(loginResult.displayName, loginResult.playerId);
				} else {
					activity.logMessage("华为账号登录失败！");
					activity.hideProgress();
				}
			}
		}
	}

	@Override
	public String getGameSign(String appId, String cpId, String ts) {
		// No signature is supplied for login callbacks.
		return null;
	}
}
