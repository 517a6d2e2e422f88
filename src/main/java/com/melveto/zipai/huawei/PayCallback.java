/*
 * Continues a payment once the key request started by PayHelper.requestAndPay completes, passing
 * the stored order fields unchanged to PayHelper.startPay; the response text is not read.
 */
package com.melveto.zipai.huawei;

import android.app.Activity;

import com.melveto.common.net.ResultCallback;
import com.huawei.gameservice.sdk.control.GameEventHandler;

class PayCallback implements ResultCallback {
	private final Activity activity;
	/**
	 * Captured at construction so the order survives the asynchronous request.
	 */
	private final String amount, productName,productDesc, requestId;
	private final GameEventHandler handler;
	
	PayCallback(Activity activity, String amount, String productName, String productDesc,String requestId, GameEventHandler handler){
		this.activity = activity;
		this.amount = amount;
		this.productName = productName;
		this.productDesc = productDesc;
		this.requestId = requestId;
		this.handler = handler;
	}
	
	@Override
	public void onComplete(String result) {
		AppKeys.payPrivateKey = "";
		PayHelper.startPay(activity, this.amount, this.productName, this.productDesc, this.requestId, this.handler);
	}
}
