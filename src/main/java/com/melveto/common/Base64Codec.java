/*
 * Encodes and decodes standard Base64 with '=' padding. encode packs each three input bytes into a
 * 24-bit value and emits four alphabet characters, padding a short last group. decode consumes the
 * string six bits at a time through a 256-entry lookup table and skips any character that is not
 * in it. RsaSignature uses both methods for its keys and signatures.
 */
package com.melveto.common;

/**
 * 本类为Base64 编码与解码类。
 */
public class Base64Codec {
	private static char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/="
			.toCharArray();
	/**
	 * Maps each char code 0 to 255 to its six-bit value; every other entry, including '=' and
	 * whitespace, stays -1 so that decode ignores it.
	 */
	private static byte[] DECODE_TABLE = new byte[256];

	static {
		for (int i = 0; i < 256; i++) {
			DECODE_TABLE[i] = -1;
		}
		for (int i = 'A'; i <= 'Z'; i++) {
			DECODE_TABLE[i] = (byte) (i - 'A');
		}
		for (int i = 'a'; i <= 'z'; i++) {
			DECODE_TABLE[i] = (byte) (i - 'a' + 26);
		}
		for (int i = '0'; i <= '9'; i++) {
			DECODE_TABLE[i] = (byte) (i - '0' + 52);
		}
		DECODE_TABLE['+'] = 62;
		DECODE_TABLE['/'] = 63;
	}

	/**
	 * 编码。
	 *
	 * @param in
	 *            需要编码的二进制数据。
	 * @return 编码后的Base64 字串（含填充字符）。
	 */
	public static String encode(byte[] in) {
		return encode(in, in.length);
	}

	/**
	 * 编码。
	 *
	 * @param in
	 *            需要编码的二进制数据。
	 * @param iLen
	 *            需要编码的长度。
	 * @return 编码后的Base64 字串（含填充字符）。
	 */
	public static String encode(byte[] in, int iLen) {
		// Every started group of three bytes yields four characters, so 5 bytes give ((5+2)/3)*4 =
		// 8 characters; an iLen of 0 gives an empty string.
		final int oLen = ((iLen + 2) / 3) * 4;
		char[] out = new char[oLen];
		int op = 0;
		for (int ip = 0; ip < iLen; ip += 3) {
			int val = (in[ip] & 0xff) << 8;
			boolean hasSecond = false;
			if (ip + 1 < iLen) {
				val |= in[ip + 1] & 0xff;
				hasSecond = true;
			}
			val <<= 8;
			boolean hasThird = false;
			if (ip + 2 < iLen) {
				val |= in[ip + 2] & 0xff;
				hasThird = true;
			}
			// index 64 of the alphabet is the padding character '='
			out[op + 3] = ALPHABET[hasThird ? (val & 0x3F) : 64];
			val >>= 6;
			out[op + 2] = ALPHABET[hasSecond ? (val & 0x3F) : 64];
			val >>= 6;
			out[op + 1] = ALPHABET[val & 0x3F];
			val >>= 6;
			out[op] = ALPHABET[val & 0x3F];
			op += 4;
		}
		return new String(out);
	}

	/**
	 * 解码。
	 *
	 * @param s
	 *            编码后的字串。
	 * @return 解码成功返回解码后的二进制数据；失败返回空数组。
	 */
	public static byte[] decode(String s) {
		// count only characters which are in the decode table
		int len = s.length();
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) > 255 || DECODE_TABLE[s.charAt(i)] < 0) {
				len--;
			}
		}
		// Each character carries six bits, so 6 valid characters give (6/4)*3 = 3 bytes plus 1 for
		// the two leftover characters, 4 bytes in all.
		int estLen = (len / 4) * 3;
		if (len % 4 == 3) {
			estLen += 2;
		}
		if (len % 4 == 2) {
			estLen += 1;
		}
		byte[] result = new byte[estLen];

		int d = 0;
		int p = 0;
		int v;
		int cnt = 0;
		int o;

		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) > 255) {
				v = -1;
			} else {
				v = DECODE_TABLE[s.charAt(i)];
			}
			if (v >= 0) {
				cnt += 6;
				d = (d << 6) | v;
				// Once eight bits are buffered, the top eight are written out. d only needs its
				// low bits, so older bits shifting out of the int do no harm.
				if (cnt >= 8) {
					cnt -= 8;
					o = (d >> cnt) & 0xFF;
					result[p++] = (byte) o;
				}
			}
		}

		if (p != result.length) {
			return new byte[0];
		}

		return result;
	}

}
