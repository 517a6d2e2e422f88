/*
 * Receives crash reports from the game service SDK and writes each message to the Android error
 * log under the tag GameApplication.
 */
package com.melveto.center.huawei;

import android.util.Log;

import com.huawei.gameservice.sdk.control.GameCrashHandler;

/**
 * 将游戏崩溃信息写入日志。
 */
class CrashHandler implements GameCrashHandler {
	final GameApplication application;

	CrashHandler(GameApplication application) {
		this.application = application;
	}

	@Override
	public void onCrash(String message) {
		Log.e("GameApplication", "onCrash:" + message);
	}
}
