/*
 * Keeps the application context that the account classes share, and stamps activation or
 * registration with the current time in whole seconds, stored through AccountManager.
 */
package com.dataeye.account;

import android.content.Context;

/**
 * 激活与注册上报
 */
public class ActivationTracker {

	public static int accountMode = 0; // 1: 设备uid作为账号

	private static Context context;

	public static Context getContext() {
		return context;
	}

	public static void setContext(Context ctx) {
		// Only the application context is kept, so no activity is held.
		context = ctx.getApplicationContext();
	}

	/**
	 * @param activation true 上报激活(保存激活时间), false 上报注册(保存注册时间)
	 */
	public static synchronized void report(boolean activation) {
		int now = (int) (System.currentTimeMillis() / 1000);
		if (activation) {
			AccountManager.saveActTime(now);
		} else {
			AccountManager.setRegistTime(now);
		}
	}
}
