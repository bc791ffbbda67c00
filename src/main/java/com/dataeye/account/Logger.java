/*
 * Sends info messages to the Android log under one fixed tag.
 */
package com.dataeye.account;

import android.util.Log;

/**
 * 日志
 */
public class Logger {

	private static final String TAG = "AccountTracker";

	public static void info(String msg) {
		Log.i(TAG, msg);
	}
}
