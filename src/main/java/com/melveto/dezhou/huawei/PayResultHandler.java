/*
 * Checks the SDK pay result and reports one outcome string through sendPayResult, which also hides
 * the waiting dialog. A returnCode of 0 with errMsg success is verified: sign is taken out of the
 * map, the rest is rebuilt with buildSignContent and checked against the embedded public key. Code
 * 30002 and every other code, a missing one included, map to fixed messages.
 */
package com.melveto.dezhou.huawei;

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
	public String getGameSign(String applicationID, String accessToken,
			String gameAuthSign) {
		return null;
	}

	@Override
	public void onResult(Result result) {
		PayResult payResult = (PayResult) result;

		// Entries are removed from this map in place.
		Map<String, String> res = payResult.getResultMap();

		if ("0".equals(res.get("returnCode"))) {
			// 验证支付结果的签名。注意：isCheckReturnCode = yes时returnCode也参与验签。
			if ("success".equals(res.get("errMsg"))) {
				if (res.containsKey("isCheckReturnCode")
						&& "yes".equals(res.get("isCheckReturnCode"))) {
					// isCheckReturnCode is removed on both branches; only whether returnCode stays
					// differs.
					res.remove("isCheckReturnCode");
				} else {
					// 删除无需验签的字段returnCode和isCheckReturnCode，剩下字段做验签。
					res.remove("isCheckReturnCode");
					res.remove("returnCode");
				}

				// Removing sign yields the value to verify; buildSignContent would skip the key
				// anyway.
				String sign = res.remove("sign");
				String content = null;

				content = PayHelper.buildSignContent(res);

				if (RsaSignature
						.verify(content,
								sign,
								"MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAtyqICCfYBb4j0SNzJZii2fNxf0sHxXOY476QXUq8pbNVPX7spQ9E2dl7LP/Cs74FJqD77jRLLutZcpxkAY8uky+oQC6bJz3wzqthqvtMOMY0X1+IpeJV9M5BN2Iygxpin/Av0OVaNoYQt33Pyf9p5P5ZnZMdAcDt0m2x/gLQXGKl7Zn3HwFXh+cofpJgdxl5GWvsCN2QEqyCoS3SB6IToY+VY0RIPztQIXBOiYrPdnIWpD7/LFWxpx4tUQwS9CrBey545AG//1ebZRRt6xrt5If6uYjTaLJZjT+iJXjUKN7g8suzdQUDN8mnqZ0QqvCtM+it5UnH+9F9IO0NLp8okwIDAQAB")) {

					activity.sendPayResult("Huawei", "Success");

				} else {
					// 验证签名失败。
					activity.sendPayResult("Huawei", "支付验证失败");
				}
			} else {
				activity.sendPayResult("Huawei", "支付失败");
			}
		} else if ("30002".equals(res.get("returnCode"))) {
			activity.sendPayResult("Huawei", "支付超时");
		} else {
			activity.sendPayResult("Huawei", "支付异常");
		}
	}

}
