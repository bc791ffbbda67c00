// A plain stand-in for the AIR runtime's class of the same name (no registry serves the runtime).
// Status events go to the listener the host (here the example or a test) sets, on the dispatching thread.
package com.adobe.fre;

import android.app.Activity;

import com.adobe.air.AndroidActivityWrapper;

import java.util.Map;
import java.util.function.BiConsumer;

public abstract class FREContext {

	private volatile BiConsumer<String, String> statusEventListener;

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();

	public Activity getActivity() {
		return AndroidActivityWrapper.GetAndroidActivityWrapper().getActivity();
	}

	public void dispatchStatusEventAsync(String code, String level) {
		BiConsumer<String, String> listener = statusEventListener;
		if (listener != null) {
			listener.accept(code, level);
		}
	}

	public void setStatusEventListener(BiConsumer<String, String> listener) {
		statusEventListener = listener;
	}
}
