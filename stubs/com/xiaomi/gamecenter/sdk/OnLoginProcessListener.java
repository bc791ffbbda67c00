/*
 * Plain stand-in for the channel's game SDK (sign-in and billing), which no registry serves:
 * only the members the project calls.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public interface OnLoginProcessListener {
	void finishLoginProcess(int code, MiAccountInfo accountInfo);
}
