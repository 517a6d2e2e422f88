/*
 * Builds and starts a game service payment. The request fields are sorted into a key=value string,
 * signed with the RSA private key held in PayConfig, and sent to GameServiceSDK.startPay together
 * with display and orientation fields. When that key is still empty, payWithKeyCheck first runs a
 * ReqTask whose PrivateKeyCallback then calls startPay; otherwise it calls startPay at once.
 * PayResultHandler reuses buildSignContent to rebuild a payment result's content for verification.
 */
package com.melveto.center.huawei;

import android.app.Activity;

import com.melveto.common.RsaSignature;
import com.melveto.common.net.ReqTask;
import com.melveto.common.net.ResultCallback;
import com.huawei.gameservice.sdk.GameServiceSDK;
import com.huawei.gameservice.sdk.control.GameEventHandler;
import com.huawei.gameservice.sdk.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayHelper {
    public static final String TAG = PayHelper.class.getSimpleName();

    /**
     * Sorting the keys makes the output independent of map order, so the signer and the verifier
     * produce the same string. For {b=2, a=1, sign=x} it returns a=1&b=2, because the sign entry
     * and null values are left out.
     */
    public static String buildSignContent(Map<String, String> params) {
        StringBuffer content = new StringBuffer();
        List<String> keys = new ArrayList<String>(params.keySet());
        Collections.sort(keys);
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            if ("sign".equals(key)) {
                continue;
            }
            String value = params.get(key);
            if (value != null) {
                content.append((i == 0 ? "" : "&") + key + "=" + value);
            }
        }
        return content.toString();
    }

    public static void startPay(Activity activity, String amount, String productName, String productDesc, String requestId, GameEventHandler handler) {
        // Only these six fields form the signed content; userName, sign, signType and the
        // orientation are added to the request afterwards and are not covered by the signature.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userID", "YOUR_USER_ID");
        params.put("applicationID", "YOUR_APP_ID");
        params.put("amount", amount);
        params.put("productName", productName);
        params.put("productDesc", productDesc);
        params.put("requestId", requestId);

        // 此处对支付请求中的参数签名
        String content = PayHelper.buildSignContent(params);
        LogUtil.d("startPay", "noSign：" + content);

        // content即为签名的内容，PayConfig.payPrivateKey为配置的应用私钥，用于签名。
        String sign = RsaSignature.sign(content, PayConfig.payPrivateKey);
        LogUtil.d("startPay", "sign： " + sign);

        Map<String, Object> payParams = new HashMap<String, Object>();
        payParams.put("amount", amount);
        payParams.put("productName", productName);
        payParams.put("requestId", requestId);
        payParams.put("productDesc", productDesc);

        // 用户名
        payParams.put("userName", "Example Studio");
        payParams.put("applicationID", "YOUR_APP_ID");
        payParams.put("userID", "YOUR_USER_ID");
        payParams.put("sign", sign);
        payParams.put("signType", "RSA256");

        // 2 is Configuration.ORIENTATION_LANDSCAPE; any other orientation is sent as 1.
        if (activity.getResources().getConfiguration().orientation == 2) {
            payParams.put("screentOrient", 2);
        } else {
            payParams.put("screentOrient", 1);
        }
        GameServiceSDK.startPay(activity, payParams, handler);
    }

    public static void payWithKeyCheck(Activity activity, String amount, String productName, String productDesc, String requestId, GameEventHandler handler) {
        // A null key does not match here and goes straight to startPay, where signing then yields
        // null.
        if ("".equals(PayConfig.payPrivateKey)) {
            ResultCallback callback = new PrivateKeyCallback(activity, amount, productName, productDesc, requestId, handler);
            ReqTask task = new ReqTask(callback, null,
                    "https://ip:port/HuaweiServerDemo/getPayPrivate");
            task.execute();
        } else {
            startPay(activity, amount, productName, productDesc, requestId, handler);
        }
    }

}
