/*
 * Computes the two transforms a request goes through: an MD5 sign as hex, and AES encryption of
 * the text with the key from the controller's settings. Checked crypto errors are rethrown as
 * IllegalStateException.
 */
package com.galvolin.utils;

import com.galvolin.engine.controller.GalvolinController;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtil {

	/** The request's sign: MD5 of the text, as lower-case hex. */
	public static String encryptString(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			// Masking gives 0..255, so each byte becomes two digits: -1 gives ff and 10 gives 0a.
			// The 16 digest bytes make 32 characters.
			for (byte b : digest)
				hex.append(String.format("%02x", b & 0xff));
			return hex.toString();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The request's encryption: AES (ECB, PKCS5 padding) with the key of the settings. */
	public static byte[] nativeAES(String text) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			// The key's UTF-8 bytes must be 16, 24 or 32 long, or init throws InvalidKeyException,
			// which is rethrown below.
			byte[] key = GalvolinController.getInstance().getConfig().getExtraAttribute("aesKey").getBytes(StandardCharsets.UTF_8);
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
			// Padding rounds the output up to the next multiple of 16 above the input's length: 20
			// bytes give 32, and 16 bytes also give 32.
			return cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
