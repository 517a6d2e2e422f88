/*
 * Bridges background work to a callback. doInBackground runs on a worker thread. onPostExecute
 * runs back on the main thread and passes its return value through deliverResult to
 * callback.onComplete. If the sleep is interrupted, the message is logged and null is delivered.
 * As an AsyncTask, each instance executes once.
 */
package com.melveto.common.net;

import android.os.AsyncTask;

import com.huawei.gameservice.sdk.util.LogUtil;

import java.util.Map;

/**
 * 模拟网络请求：等待一秒后返回固定结果。
 */
public class ReqTask extends AsyncTask<Void, Void, String> {

	private static final String TAG = ReqTask.class.getSimpleName();
	
	private ResultCallback callback = null;
	private Map<String, String> params = null;
	private String url = null;

	public ReqTask(ResultCallback callback, Map<String, String> params, String url) {
		this.callback = callback;
		this.params = params;
		this.url = url;
	}

	@Override
	protected String doInBackground(Void... params) {
		String result = null;
		try {
			Thread.sleep(1000);
			result = "result";
			LogUtil.d(TAG, "request the network for result");
		} catch (Exception e) {
			LogUtil.d(TAG, e.getMessage());
		}
		return result;
	}

	protected void onPostExecute(String result) {
		deliverResult(result);
	}

	protected void deliverResult(String result) {
		callback.onComplete(result);
	}

}
