/*
 * Holds one payment's arguments while PayHelper.pay's ReqTask runs, then starts that payment on
 * the main thread when the task completes.
 */
package com.melveto.dezhou.huawei;

import android.app.Activity;

import com.melveto.common.net.ResultCallback;
import com.huawei.gameservice.sdk.control.GameEventHandler;

/**
 * 支付参数请求完成后的回调，随后发起支付。
 * 
 */
class PayConfigCallback implements ResultCallback {

	/**
	 * pay's arguments, passed unchanged to startPay.
	 */
	private final Activity activity;
	private final String amount;
	private final String productName;
	private final String productDesc;
	private final String requestId;
	private final GameEventHandler handler;

	PayConfigCallback(Activity activity, String amount, String productName,
			String productDesc, String requestId, GameEventHandler handler) {
		this.activity = activity;
		this.amount = amount;
		this.productName = productName;
		this.productDesc = productDesc;
		this.requestId = requestId;
		this.handler = handler;
	}

	@Override
	public void onComplete(String result) {
		// The fetched result is ignored. backupPrivateKey is assigned before startPay because
		// startPay signs with it.
		PaymentKeys.backupPrivateKey = "";

		PayHelper.startPay(activity, amount, productName, productDesc,
				requestId, handler);

	}
}
