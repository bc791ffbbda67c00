package com.galvolin.engine.manager.impl;

import android.app.Activity;

/**
 * The game's activity while it is in the foreground. Every instance shares it, since screens
 * make their own instance.
 */
public class ActivityManagerImpl {

	private static Activity activeActivity;

	public Activity getActiveActivity() {
		return activeActivity;
	}

	public void setActiveActivity(Activity activity) {
		activeActivity = activity;
	}
}
