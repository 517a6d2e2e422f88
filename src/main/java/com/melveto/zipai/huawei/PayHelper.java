/*
 * Builds and signs Huawei payment orders. requestAndPay either fetches a key first through
 * PayCallback or goes straight to startPay. startPay signs six order fields with
 * AppKeys.payPrivateKey and passes the full parameter map to the SDK. buildSignContent is also
 * used by PayResultHandler to rebuild the signed text of a payment result.
 */
package com.melveto.zipai.huawei;

import android.app.Activity;
import android.content.res.Configuration;

import com.melveto.common.RsaSignature;
import com.melveto.common.net.ReqTask;
import com.huawei.gameservice.sdk.GameServiceSDK;
import com.huawei.gameservice.sdk.control.GameEventHandler;
import com.huawei.gameservice.sdk.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayHelper {
	public static final String simpleName = PayHelper.class.getSimpleName();
	
	/**
	 * Sorts the keys, skips "sign" and null values, and joins the rest as key=value with '&'. For
	 * example, {userID=U, amount=6.00, requestId=R} gives "amount=6.00&requestId=R&userID=U".
	 */
	public static String buildSignContent(Map<String, String> map) {
        StringBuffer sb = new StringBuffer();
        List<String> keys = new ArrayList<String>(map.keySet());
        Collections.sort(keys);

        for (int i = 0; i < keys.size(); i++) {
            String key = (String) keys.get(i);
            if ("sign".equals(key)) {
                continue;
            }
            String value = (String) map.get(key);
            if (value != null)
            {
                sb.append((i == 0 ? "" : "&") + key + "=" + value);
            }    
        }
        return sb.toString();
    }
	
	/**
	 * Only the six fields in map are signed; userName, signType, screentOrient and the sign itself
	 * are added afterwards and are not part of the signed text.
	 */
	public static void startPay(Activity activity, String amount, String productName, String productDesc,String requestId, GameEventHandler payHandler) {
        Map<String, String> map = new HashMap<String, String>();

        map.put("userID", "YOUR_CP_ID");
        map.put("applicationID", "YOUR_APP_ID");
        map.put("amount", amount);
        map.put("productName", productName);
        map.put("productDesc", productDesc);
        map.put("requestId", requestId);
        String noSign = PayHelper.buildSignContent(map);
        LogUtil.d("startPay", "noSign："+noSign);
        String sign = RsaSignature.sign(noSign, AppKeys.payPrivateKey);
        LogUtil.d("startPay", "sign： "+sign);

        Map<String, Object> map2 = new HashMap<String, Object>();
        map2.put("amount", amount);
        map2.put("productName", productName);
        map2.put("requestId", requestId);
        map2.put("productDesc", productDesc);
        map2.put("userName", "Example Merchant");
        map2.put("applicationID", "YOUR_APP_ID");
        map2.put("userID", "YOUR_CP_ID");
        map2.put("sign", sign);
        map2.put("signType", "RSA256");

        // screentOrient is 2 for landscape and 1 for any other orientation.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
        	map2.put("screentOrient", 2);
        } else {
        	map2.put("screentOrient", 1);
        }
        GameServiceSDK.startPay(activity, map2, payHandler);
	}
	
	/**
	 * An empty key leads to an asynchronous fetch whose callback calls startPay later; otherwise
	 * the payment starts at once on the calling thread.
	 */
	public static void requestAndPay(Activity activity, String amount, String productName, String productDesc,String requestId, GameEventHandler payHandler){
		if("".equals(AppKeys.payPrivateKey)) {
		     	new ReqTask(new PayCallback(activity, amount, productName, productDesc, requestId,
		     			payHandler), null, "http://www.pay-server.example/pay/getHWPayPrivate").execute(new Void[0]);
		}
		else{		
			PayHelper.startPay(activity, amount, productName, productDesc, requestId, payHandler);
		}
	}
}
