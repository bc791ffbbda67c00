/*
 * Plain stand-in for the channel's game SDK (sign-in and billing), which no registry serves:
 * only the members the project calls.
 */
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
	void finishPayProcess(int code);
}
