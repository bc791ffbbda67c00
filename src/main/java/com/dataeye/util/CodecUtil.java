/*
 * Converts bytes to Base64 text and back, both with NO_WRAP, so the text has no line breaks.
 */
package com.dataeye.util;

import android.util.Base64;

/**
 * 二进制与文本互转 (Base64)
 */
public class CodecUtil {

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	/** @throws IllegalArgumentException 不是合法的 Base64 */
	public static byte[] decode(String text) {
		return Base64.decode(text, Base64.NO_WRAP);
	}
}
