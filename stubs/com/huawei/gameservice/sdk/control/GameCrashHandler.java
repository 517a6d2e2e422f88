/*
 * Stand-in for the Huawei game service SDK (no registry serves it): the crash callback.
 */
package com.huawei.gameservice.sdk.control;

public interface GameCrashHandler {
	void onCrash(String msg);
}
