/*
 * Checks a payment result from the SDK and reports one outcome to City78Activity.sendPayResult.
 * Only returnCode "0" with errMsg "success" leads to signature checking, and the signed text is
 * rebuilt with PayHelper.buildSignContent and checked against an embedded public key. The other
 * codes map to fixed failure messages.
 */
package com.melveto.zipai.huawei;

import com.melveto.common.RsaSignature;
import com.huawei.gameservice.sdk.control.GameEventHandler;
import com.huawei.gameservice.sdk.model.PayResult;
import com.huawei.gameservice.sdk.model.Result;

import java.util.Map;

class PayResultHandler implements GameEventHandler {
	final City78Activity activity;

	PayResultHandler(City78Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Result result) {
		// The cast assumes the pay callback always delivers a PayResult.
		PayResult payResult = (PayResult) result;
		Map<String, String> resultMap = payResult.getResultMap();
		String returnCode = resultMap.get("returnCode");
		if ("0".equals(returnCode)) {
			String errMsg = resultMap.get("errMsg");
			if ("success".equals(errMsg)) {
				// When isCheckReturnCode is "yes", returnCode stays in the signed text; otherwise
				// returnCode is removed too. The flag itself is always removed.
				if (resultMap.containsKey("isCheckReturnCode")
						&& "yes".equals(resultMap.get("isCheckReturnCode"))) {
					resultMap.remove("isCheckReturnCode");
				} else {
					resultMap.remove("isCheckReturnCode");
					resultMap.remove("returnCode");
				}
				// The sign is removed from the map before the text is rebuilt, though
				// buildSignContent would skip it anyway.
				String sign = resultMap.remove("sign");

				String noSign = PayHelper.buildSignContent(resultMap);
				// A mismatch is reported as a payment verification failure and not as success.
				boolean ret = RsaSignature.verify(noSign, sign, "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAtyqICCfYBb4j0SNzJZii2fNxf0sHxXOY476QXUq8pbNVPX7spQ9E2dl7LP/Cs74FJqD77jRLLutZcpxkAY8uky+oQC6bJz3wzqthqvtMOMY0X1+IpeJV9M5BN2Iygxpin/Av0OVaNoYQt33Pyf9p5P5ZnZMdAcDt0m2x/gLQXGKl7Zn3HwFXh+cofpJgdxl5GWvsCN2QEqyCoS3SB6IToY+VY0RIPztQIXBOiYrPdnIWpD7/LFWxpx4tUQwS9CrBey545AG//1ebZRRt6xrt5If6uYjTaLJZjT+iJXjUKN7g8suzdQUDN8mnqZ0QqvCtM+it5UnH+9F9IO0NLp8okwIDAQAB");
				if (ret == true) {
					activity.sendPayResult("Huawei", "Success");
				} else
					activity.sendPayResult("Huawei", "支付验证失败");
			} else {
				activity.sendPayResult("Huawei", "支付失败");
			}
		} else if ("30002".equals(returnCode)) {
			// Code 30002 is reported as a timeout, and every other nonzero or missing returnCode
			// as a payment error.
			activity.sendPayResult("Huawei", "支付超时");
		} else {
			activity.sendPayResult("Huawei", "支付异常");
		}
	}

	@Override
	public String getGameSign(String appId, String cpId, String ts) {
		// No signature is supplied for payment callbacks.
		return null;
	}
}
