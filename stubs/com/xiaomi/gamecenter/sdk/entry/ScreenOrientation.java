/*
 * Plain stand-in for the channel's game SDK (sign-in and billing), which no registry serves:
 * only the members the project calls.
 */
package com.xiaomi.gamecenter.sdk.entry;

public enum ScreenOrientation {
	horizontal, vertical
}
