/*
 * Receives game service SDK crash callbacks and only writes the crash text to the error log under
 * the GameApplication tag.
 */
package com.melveto.zipai.huawei;

import android.util.Log;

import com.huawei.gameservice.sdk.control.GameCrashHandler;

class CrashHandler implements GameCrashHandler {
	final GameApplication application;
	
	CrashHandler(GameApplication application){
		this.application = application;
	}
	
	@Override
	public void onCrash(String crashLog) {
		Log.e("GameApplication", "onCrash:" + crashLog);
	}

}
