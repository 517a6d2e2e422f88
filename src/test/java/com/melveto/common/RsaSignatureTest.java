/*
 * Generates a fresh 2048-bit RSA key pair and encodes both keys with Base64Codec into the strings
 * that RsaSignature takes. It signs a query string, then checks that the signature verifies on
 * that exact string and fails once one value is changed.
 */
package com.melveto.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RsaSignatureTest {

	@Test
	public void signedTextVerifiesAndChangedTextDoesNot() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		KeyPair pair = generator.generateKeyPair();
		String privateKey = Base64Codec.encode(pair.getPrivate().getEncoded());
		String publicKey = Base64Codec.encode(pair.getPublic().getEncoded());

		String sign = RsaSignature.sign("amount=6.00&orderId=42", privateKey);
		assertNotNull(sign);
		assertTrue(RsaSignature.verify("amount=6.00&orderId=42", sign, publicKey));
		// Only the amount differs, 6.00 against 600.00, so this shows that the signature depends
		// on that value.
		assertFalse(RsaSignature.verify("amount=600.00&orderId=42", sign, publicKey));
	}
}
