package com.galvolin.utils;

/**
 * The form a password travels in: its MD5, as lower-case hex.
 */
public class PasswordEncoder {

	public static String encode(String password) {
		return EncryptUtil.encryptString(password);
	}
}
