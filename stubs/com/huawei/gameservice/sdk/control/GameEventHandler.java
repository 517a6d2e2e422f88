/*
 * Stand-in for the Huawei game service SDK (no registry serves it): the callback the SDK calls.
 */
package com.huawei.gameservice.sdk.control;

import com.huawei.gameservice.sdk.model.Result;

public interface GameEventHandler {
	String getGameSign(String appId, String cpId, String ts);

	void onResult(Result result);
}
