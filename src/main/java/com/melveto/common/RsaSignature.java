/*
 * Signs and verifies strings with SHA256withRSA, using keys given as Base64 text: a PKCS#8 private
 * key for signing and an X.509 public key for verification. Signatures travel as Base64 through
 * Base64Codec. PayHelper signs payment requests with the String sign method, and PayResultHandler
 * checks payment results with verify.
 */
package com.melveto.common;

import android.text.TextUtils;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

/**
 * 本类为RSA 签名与验签工具类。
 */
public class RsaSignature {

	/**
	 * 对提供的内容进行签名。
	 * 
	 * @param content
	 *            需要签名的内容。
	 * @param privateKey
	 *            RSA 私钥。
	 * @return 签名成功返回签名字串；失败返回空。
	 */
	public static String sign(String content, String privateKey) {
		String charset = "utf-8";
		String rSign = null;

		// Null content or a null key skips signing and returns null. Any exception, such as one
		// from a malformed key, also ends in null rather than being thrown.
		if (content != null && privateKey != null) {
			try {
				PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base64Codec.decode(privateKey));
				KeyFactory keyf = KeyFactory.getInstance("RSA");
				PrivateKey priKey = keyf.generatePrivate(priPKCS8);

				java.security.Signature signature = java.security.Signature.getInstance("SHA256WithRSA");
				signature.initSign(priKey);
				signature.update(content.getBytes(charset));
				rSign = Base64Codec.encode(signature.sign());
			} catch (Exception e) {
				rSign = null;
			}
		}
		return rSign;
	}

	/**
	 * Unlike the String overload, this signs raw bytes and lets every exception, including those
	 * from a null key or null content, reach the caller.
	 */
	public static String sign(byte[] content, String privateKey) throws Exception {
		byte[] keyBytes = Base64Codec.decode(privateKey);
		PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
		KeyFactory keyFactory;

		keyFactory = KeyFactory.getInstance("RSA");

		PrivateKey key = keyFactory.generatePrivate(keySpec);
		Signature signature = Signature.getInstance("SHA256WithRSA");
		signature.initSign(key);
		signature.update(content);
		return Base64Codec.encode(signature.sign());
	}

	/**
	 * 对提供的内容进行验签。
	 * 
	 * @param content
	 *            需要签名的内容。
	 * @param sign
	 *            需要验证的签名。
	 * @param publicKey
	 *            RSA 公钥。
	 * @return 验签成功返回true；失败返回false。
	 */
	public static boolean verify(String content, String sign, String publicKey) {
		boolean bOk = false;
		// TextUtils.isEmpty is true for null or zero length, so such a key returns false without
		// touching the key factory.
		if (TextUtils.isEmpty(publicKey)) {
			return bOk;
		}
		try {
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			byte[] encodedKey = Base64Codec.decode(publicKey);
			PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));

			Signature signature = Signature.getInstance("SHA256WithRSA");
			signature.initVerify(pubKey);
			signature.update(content.getBytes("utf-8"));
			// A null content or null sign throws inside the try and is reported as false, the same
			// as a signature that does not match.
			bOk = signature.verify(Base64Codec.decode(sign));
		} catch (Exception e) {
			bOk = false;
		}
		return bOk;
	}

}
