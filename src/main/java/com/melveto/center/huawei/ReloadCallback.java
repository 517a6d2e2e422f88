/*
 * Resumes startup after a request completes. The key assignment comes before initGameService, so
 * the activity's encryptKey is already set when initialization starts.
 */
package com.melveto.center.huawei;

import com.melveto.common.net.ResultCallback;

class ReloadCallback implements ResultCallback {
	final City78Activity activity;

	ReloadCallback(City78Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(String result) {
		// 使用本地配置的密钥并初始化游戏服务
		activity.encryptKey = PayConfig.encryptKey;
		activity.initGameService();
	}
}
