/*
 * Stand-in for the Huawei game service SDK (no registry serves it; the sign-in and pay services
 * are not rebuilt). Every answer reaches its handler on the main thread:
 * init and checkUpdate answer from their inputs, login answers a signed-in stand-in player,
 * and startPay always answers unpaid unless a test has set the next answer itself.
 */
package com.huawei.gameservice.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.gameservice.sdk.control.GameEventHandler;
import com.huawei.gameservice.sdk.model.PayResult;
import com.huawei.gameservice.sdk.model.Result;
import com.huawei.gameservice.sdk.model.UserResult;

import java.util.Map;

public class GameServiceSDK {
	/** The stand-in player that login answers. */
	public static String playerName = "HuaweiPlayer";
	public static String playerId = "900000001";
	public static boolean floatWindowShown;
	private static Map<String, String> nextPayAnswer;

	public static void init(Activity activity, String appId, String cpId, String provider, GameEventHandler handler) {
		Result result = new Result();
		result.rtnCode = activity != null && !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(cpId) ? 0 : 1;
		if (result.rtnCode == 0) {
			handler.getGameSign(appId, cpId, String.valueOf(System.currentTimeMillis()));
		}
		answer(handler, result);
	}

	public static void checkUpdate(Activity activity, GameEventHandler handler) {
		Result result = new Result();
		result.rtnCode = activity != null ? 0 : 1;
		answer(handler, result);
	}

	public static void login(Activity activity, GameEventHandler handler, int mode) {
		UserResult result = new UserResult();
		result.rtnCode = activity != null ? 0 : 1;
		result.isAuth = 1;
		result.isChange = 0;
		result.displayName = playerName;
		result.playerId = playerId;
		answer(handler, result);
	}

	public static void showFloatWindow(Activity activity) {
		floatWindowShown = true;
	}

	public static void hideFloatWindow(Activity activity) {
		floatWindowShown = false;
	}

	public static void startPay(Activity activity, Map<String, Object> params, GameEventHandler handler) {
		PayResult result = new PayResult();
		if (nextPayAnswer != null) {
			result.getResultMap().putAll(nextPayAnswer);
			nextPayAnswer = null;
		} else {
			result.getResultMap().put("returnCode", "-1");
			result.getResultMap().put("errMsg", "unpaid");
		}
		answer(handler, result);
	}

	/** For a test only: the answer of the next startPay. */
	public static void setNextPayAnswer(Map<String, String> answer) {
		nextPayAnswer = answer;
	}

	private static void answer(final GameEventHandler handler, final Result result) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				handler.onResult(result);
			}
		});
	}
}
