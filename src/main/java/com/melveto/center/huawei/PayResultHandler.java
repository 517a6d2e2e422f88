/*
 * Verifies a payment result from the game service SDK and reports a status string to the activity.
 * For a successful result it removes the sign and control entries, rebuilds the content with
 * PayHelper.buildSignContent and checks it against an embedded RSA public key. A timeout code and
 * all other failures map to their own messages.
 */
package com.melveto.center.huawei;

import com.melveto.common.RsaSignature;
import com.huawei.gameservice.sdk.control.GameEventHandler;
import com.huawei.gameservice.sdk.model.PayResult;
import com.huawei.gameservice.sdk.model.Result;

import java.util.Map;

/**
 * 充值回调执行类。
 */
class PayResultHandler implements GameEventHandler {
    final City78Activity activity;

    PayResultHandler(City78Activity activity) {
        this.activity = activity;
    }

    @Override
    public String getGameSign(String desSign, String paramsMap, String strPrivate) {
        return null;
    }

    /**
     * 支付结果回调：校验支付结果中的签名后将结果通知给活动。
     *
     * @param result 支付结果，转换为PayResult对象后读取结果参数。
     */
    @Override
    public void onResult(Result result) {
        Map<String, String> resultMap = ((PayResult) result).getResultMap();

        if ("0".equals(resultMap.get("returnCode"))) {
            if ("success".equals(resultMap.get("errMsg"))) {
                // When isCheckReturnCode is yes, returnCode stays in the map and so is part of the
                // verified content; otherwise both entries are removed before verification.
                if (resultMap.containsKey("isCheckReturnCode") && "yes".equals(resultMap.get("isCheckReturnCode"))) {
                    resultMap.remove("isCheckReturnCode");
                } else {
                    resultMap.remove("isCheckReturnCode");
                    resultMap.remove("returnCode");
                }

                // Removing sign from the map also yields the value to check. A missing sign makes
                // verify return false, because decoding null throws inside its try block.
                String sign = resultMap.remove("sign");
                String content = PayHelper.buildSignContent(resultMap);

                String publicKey = "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAI3XiRc0OXxWQ6SCsn+Z+FKYlfmqJpmdwdOkgF19FPj8LEOvPlp2aRZe2DztWMyaBROUriGDjOlMdSHdL1Wdt88CAwEAAQ==";
                boolean success = RsaSignature.verify(content, sign, publicKey);
                if (success) {
                    // result success
                    activity.sendPayResult("Huawei", "Success");
                } else {
                    // verify sign failed(error:rsa verify, check your public key and sign)
                    activity.sendPayResult("Huawei", "支付验证失败");
                }
            } else {
                // The payment was not successful.
                activity.sendPayResult("Huawei", "支付失败");
            }
        } else if ("30002".equals(resultMap.get("returnCode"))) {
            // Timeout
            activity.sendPayResult("Huawei", "支付超时");
        } else {
            // huawei pay exception
            activity.sendPayResult("Huawei", "支付异常");
        }

    }
}
