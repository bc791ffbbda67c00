/*
 * Reads and writes strings in two preference files, one named from AppConfig.appKey and one
 * global. Both are opened through the context that ActivationTracker holds, which must be set
 * first.
 */
package com.dataeye.account;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存储. 每个应用(appKey)一份, 另有一份全局的, 两者分开保存.
 */
public class SharedPrefs {

	private static SharedPreferences appPrefs() {
		// With appKey demo-app-key the file is DC_PREFS_demo-app-key; changing appKey switches to
		// another file.
		return ActivationTracker.getContext().getSharedPreferences("DC_PREFS_" + AppConfig.appKey, Context.MODE_PRIVATE);
	}

	private static SharedPreferences globalPrefs() {
		return ActivationTracker.getContext().getSharedPreferences("DC_PREFS_GLOBAL", Context.MODE_PRIVATE);
	}

	public static String getString(String key, String defValue) {
		return appPrefs().getString(key, defValue);
	}

	public static void putString(String key, String value) {
		// commit writes synchronously before returning.
		appPrefs().edit().putString(key, value).commit();
	}

	public static String getGlobalString(String key, String defValue) {
		return globalPrefs().getString(key, defValue);
	}

	public static void putGlobalString(String key, String value) {
		globalPrefs().edit().putString(key, value).commit();
	}
}
