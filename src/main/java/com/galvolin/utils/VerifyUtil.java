package com.galvolin.utils;

/**
 * The rules of the user centre's fields.
 */
public class VerifyUtil {

	public static boolean notEmpty(String text) {
		return text != null && text.length() > 0;
	}

	/** An 11-digit mainland mobile number, starting with 1. */
	public static boolean isMobile(String text) {
		return text != null && text.matches("1[0-9]{10}");
	}

	/** 6 to 20 letters, digits or underscores, starting with a letter. */
	public static boolean isUsername(String text) {
		return text != null && text.matches("[A-Za-z][A-Za-z0-9_]{5,19}");
	}

	/** 6 to 20 characters. */
	public static boolean isPassword(String text) {
		return text != null && text.length() >= 6 && text.length() <= 20;
	}
}
