/*
 * Builds and launches signed payment requests for the game service SDK. pay first runs a ReqTask
 * when the backup key is empty, and otherwise calls startPay directly. startPay signs the sorted
 * request fields from buildSignContent with RsaSignature, then hands the full parameter map to
 * GameServiceSDK.startPay. PayResultHandler reuses buildSignContent to rebuild the content it
 * verifies, so both sides share one format.
 */
package com.melveto.dezhou.huawei;

import android.app.Activity;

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

/**
 * 用于发起支付请求。
 * 
 */
public class PayHelper {

	public static final String TAG = PayHelper.class.getSimpleName();

	/**
	 * 按照固定顺序生成待签名字符串
	 */
	public static String buildSignContent(Map<String, String> req) {
		StringBuffer content = new StringBuffer();
		List<String> keys = new ArrayList<String>(req.keySet());

		// Keys sort in case-sensitive String order, so startPay's fields give
		// amount=...&applicationID=...&productDesc=...&productName=...&requestId=...&userID=....
		// The sign key and null values are left out.
		Collections.sort(keys);
		for (int i = 0; i < keys.size(); i++) {
			String key = keys.get(i);
			if ("sign".equals(key)) {
				continue;
			}
			String value = req.get(key);
			if (null != value) {
				content.append((i == 0 ? "" : "&") + key + "=" + value);
			}
		}
		return content.toString();
	}

	/**
	 * 启动支付
	 */
	public static void startPay(Activity activity, String amount,
			String productName, String productDesc, String requestId,
			GameEventHandler handler) {

		Map<String, String> reqMap = new HashMap<String, String>();
		reqMap.put("userID", "YOUR_CP_ID");
		reqMap.put("applicationID", "YOUR_APP_ID");
		reqMap.put("amount", amount);
		reqMap.put("productName", productName);
		reqMap.put("productDesc", productDesc);
		reqMap.put("requestId", requestId);

		// Only these six fields are signed; userName, sign, signType and screentOrient added below
		// are not part of the signed content.
		String noSign = buildSignContent(reqMap);

		LogUtil.d("startPay", "noSign：" + noSign);

		String sign = RsaSignature.sign(noSign, PaymentKeys.backupPrivateKey);

		LogUtil.d("startPay", "sign： " + sign);

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("amount", amount);
		map.put("productName", productName);
		map.put("requestId", requestId);
		map.put("productDesc", productDesc);
		map.put("userName", "示例游戏工作室");
		map.put("applicationID", "YOUR_APP_ID");
		map.put("userID", "YOUR_CP_ID");
		map.put("sign", sign);
		map.put("signType", "RSA256");

		int orientation = activity.getResources().getConfiguration().orientation;
		// 2 is Configuration.ORIENTATION_LANDSCAPE; any other value, undefined included, is sent
		// as 1.
		if (orientation == 2) {
			map.put("screentOrient", 2);
		} else {
			map.put("screentOrient", 1);
		}

		GameServiceSDK.startPay(activity, map, handler);
	}

	/**
	 * 发起支付请求。
	 * 
	 * @param amount
	 *            支付金额。
	 * @param productName
	 *            支付商品名称。
	 * @param productDesc
	 *            支付商品描述。
	 * @param requestId
	 *            订单号。
	 */
	public static void pay(Activity activity, String amount,
			String productName, String productDesc, String requestId,
			GameEventHandler handler) {

		// With no backup key, payment starts from PayConfigCallback about one second later;
		// otherwise it starts at once.
		if ("".equals(PaymentKeys.backupPrivateKey)) {
			ReqTask reqTask = new ReqTask(new PayConfigCallback(activity,
					amount, productName, productDesc, requestId, handler), null,
					"http://pay.gamevendor.example/pay/getHWPayPrivate");
			reqTask.execute();

		} else {
			startPay(activity, amount, productName, productDesc, requestId,
					handler);
		}

	}

}
