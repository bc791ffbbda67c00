/*
 * Plain stand-in for the channel's game SDK (sign-in and billing), which no registry serves:
 * only the members the project calls.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.UUID;

public class MiCommplatform {

	/** The answer to a payment that the player did not pay. */
	public static final int PAY_FAILED = -18006;

	private static final MiCommplatform instance = new MiCommplatform();
	private static long nextUid = 100000;
	private static Integer nextLoginResult;
	private static Integer nextPayResult;

	private MiAppInfo appInfo;
	private MiBuyInfo lastBuyInfo;

	public static void Init(Context context, MiAppInfo appInfo) {
		instance.appInfo = appInfo;
	}

	public static MiCommplatform getInstance() {
		return instance;
	}

	/** Signs a new channel account in (each login is an account of its own), unless a test set the next answer. */
	public void miLogin(Activity activity, OnLoginProcessListener listener) {
		long uid;
		int code;
		synchronized (MiCommplatform.class) {
			uid = nextUid++;
			code = nextLoginResult == null ? 0 : nextLoginResult;
			nextLoginResult = null;
		}
		listener.finishLoginProcess(code, code == 0 ? new MiAccountInfo(uid, UUID.randomUUID().toString()) : null);
	}

	/** For a test's own call: the answer of the next miLogin (e.g. -18006 failed). */
	public static synchronized void setNextLoginResult(int code) {
		nextLoginResult = code;
	}

	/** Answers unpaid, unless a test set the next answer. */
	public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
		lastBuyInfo = buyInfo;
		int code;
		synchronized (MiCommplatform.class) {
			code = nextPayResult == null ? PAY_FAILED : nextPayResult;
			nextPayResult = null;
		}
		listener.finishPayProcess(code);
	}

	/** For a test's own call: the answer of the next miUniPay (0 paid, -18004 cancelled). */
	public static synchronized void setNextPayResult(int code) {
		nextPayResult = code;
	}

	public MiBuyInfo getLastBuyInfo() {
		return lastBuyInfo;
	}
}
