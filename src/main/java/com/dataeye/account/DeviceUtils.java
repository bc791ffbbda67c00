/*
 * Static helpers for device identifiers, MD5 hashing and storage paths, plus whole-file UTF-8 read
 * and write that return an empty string or log instead of throwing.
 */
package com.dataeye.account;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 设备信息与文件读写
 */
public class DeviceUtils {

	// Android 6+ answers this fixed value instead of the real MAC.
	private static final String HIDDEN_MAC = "02:00:00:00:00:00";

	public static String getMacAddress(Context context) {
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			String mac = wifi == null ? null : wifi.getConnectionInfo().getMacAddress();
			// A missing manager, a null address or the fixed placeholder all give an empty string.
			return mac == null || HIDDEN_MAC.equals(mac) ? "" : mac;
		} catch (SecurityException e) {
			return "";
		}
	}

	public static String getImei(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = null;
			if (tm != null) {
				// API 26 and above use getImei, older versions getDeviceId; without phone
				// permission a SecurityException yields an empty string.
				imei = Build.VERSION.SDK_INT >= 26 ? tm.getImei() : tm.getDeviceId();
			}
			return imei == null ? "" : imei;
		} catch (SecurityException e) {
			return "";
		}
	}

	// MD5, 小写十六进制
	public static String hash(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Each digest byte becomes two lowercase hex digits, so 16 bytes give 32
				// characters; byte -1 prints ff and byte 10 prints 0a.
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public static boolean isPrimaryStorageAvailable() {
		// True only when the state is exactly mounted; a read-only mount counts as unavailable.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	// 外部存储根目录
	public static String getPrimaryDir(Context context) {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	// 应用私有文件目录
	public static String getFallbackDir(Context context) {
		return context.getFilesDir().getAbsolutePath();
	}

	public static void makeDirs(String path) {
		new File(path).mkdirs();
	}

	/** @return 文件内容, 读不到时为空串 */
	public static String readFile(String path) {
		File file = new File(path);
		if (!file.isFile()) {
			return "";
		}
		// The buffer is sized from the length seen now; the loop below stops early at end of
		// stream, and only the bytes read are decoded.
		byte[] data = new byte[(int) file.length()];
		try (FileInputStream in = new FileInputStream(file)) {
			int off = 0;
			int n;
			while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
				off += n;
			}
			return new String(data, 0, off, StandardCharsets.UTF_8);
		} catch (IOException e) {
			return "";
		}
	}

	public static void writeFile(String path, String content) {
		try (FileOutputStream out = new FileOutputStream(path)) {
			out.write(content.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			// The failure is logged and swallowed, so callers cannot tell that the write failed.
			Logger.info("write failed: " + path + ", " + e);
		}
	}
}
