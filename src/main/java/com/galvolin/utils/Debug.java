/*
 * Thin wrappers over android.util.Log. The one-argument info call and the Throwable warning use
 * the fixed tag GalvolinSDK; the others use the caller's tag.
 */
package com.galvolin.utils;

import android.util.Log;

public class Debug {

	private static final String TAG = "GalvolinSDK";

	public static void i(String message) {
		Log.i(TAG, message);
	}

	public static void i(String tag, String message) {
		Log.i(tag, message);
	}

	public static void w(String tag, String message) {
		Log.w(tag, message);
	}

	public static void w(Throwable e) {
		Log.w(TAG, e);
	}
}
