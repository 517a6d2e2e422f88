package com.melveto.center.huawei;

/**
 * 支付与浮标的私钥配置；未配置时为空串。
 */
class PayConfig {
	/** 支付签名用的应用私钥。 */
	static String payPrivateKey = "";
	/** 浮标签名用的私钥。 */
	static String encryptKey = "";
}
