package com.melveto.dezhou.huawei;

/**
 * 支付与浮标的私钥配置；未配置时为空串。
 */
class PaymentKeys {
	/** 支付签名用的应用私钥。 */
	static String backupPrivateKey = "";
	/** 浮标签名用的私钥。 */
	static String privateKey = "";
}
