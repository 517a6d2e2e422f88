/*
 * Carries a pending payment request across the ReqTask started by PayHelper.payWithKeyCheck. Its
 * fields keep the activity, the payment arguments and the result handler. onComplete sets
 * PayConfig.payPrivateKey to an empty string and then passes the stored values unchanged to
 * PayHelper.startPay.
 */
package com.melveto.center.huawei;

import android.app.Activity;

import com.melveto.common.net.ResultCallback;
import com.huawei.gameservice.sdk.control.GameEventHandler;

class PrivateKeyCallback implements ResultCallback {
    private final Activity activity;
    private final String amount;
    private final String productName;
    private final String productDesc;
    private final String requestId;
    private final GameEventHandler handler;

    PrivateKeyCallback(Activity activity, String amount, String productName, String productDesc, String requestId, GameEventHandler handler) {
        this.activity = activity;
        this.amount = amount;
        this.productName = productName;
        this.productDesc = productDesc;
        this.requestId = requestId;
        this.handler = handler;
    }

    @Override
    public void onComplete(String result) {
        PayConfig.payPrivateKey = "";
        PayHelper.startPay(this.activity, amount, productName, productDesc, requestId, this.handler);
    }

}
