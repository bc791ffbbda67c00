/*
 * Loads galvolin.properties from assets once, in the constructor, and answers string settings and
 * the orientation from it.
 */
package com.galvolin.engine;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The game's platform settings, read from the assets file galvolin.properties.
 */
public class GalvolinRunConfig {

	public static final String SETTINGS_FILE = "galvolin.properties";

	private final Context context;
	private final Properties settings = new Properties();

	public GalvolinRunConfig(Context context) throws IOException {
		this.context = context;
		// A missing file throws IOException, which GalvolinPlatform.init turns into code 1.
		InputStream in = context.getAssets().open(SETTINGS_FILE);
		try {
			settings.load(in);
		} finally {
			in.close();
		}
	}

	public String getExtraAttribute(String name) {
		return settings.getProperty(name);
	}

	/** 1 is portrait, 2 is landscape. */
	public int getScreenOrientation() {
		// Defaults to 1 when absent; a non-numeric value throws NumberFormatException.
		return Integer.parseInt(settings.getProperty("screenOrientation", "1"));
	}

	public Context getContext() {
		return context;
	}
}
