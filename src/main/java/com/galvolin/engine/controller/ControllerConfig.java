package com.galvolin.engine.controller;

/**
 * Where the platform's server is, taken from the settings by GalvolinController.
 */
public class ControllerConfig {

	public static String domain;
	public static boolean testing;

	/** The account server; pay requests go to NetworkUtil.getPayUrl(). */
	public static String getApiUrl() {
		return GalvolinController.testMode ? "http://testapi." + domain : "https://api." + domain;
	}
}
