/*
 * Stand-in for the Huawei game service SDK's log helper (no registry serves the SDK):
 * only the members this project calls, writing to the Android log.
 */
package com.huawei.gameservice.sdk.util;

import android.util.Log;

public class LogUtil {
	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}
}
