/*
 * Vibrates the device for the number of milliseconds given as the first argument, using the
 * activity's Vibrator service; with an empty argument array it does nothing.
 */
package com.torvavio.ane.fun;

import android.content.Context;
import android.os.Vibrator;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class VibrateFunction implements FREFunction {
	public static final String PLATFORM_FUNCTION_VIBRATE = "platform_function_vibrate";

	private FREContext _context;

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		_context = context;
		if (args.length >= 1) {
			Vibrator vibrator = (Vibrator) _context.getActivity()
					.getSystemService(Context.VIBRATOR_SERVICE);
			try {
				// The int is widened to the long millisecond duration, so 500 vibrates for half a
				// second. A non-integer argument throws here and is logged as an error.
				vibrator.vibrate(args[0].getAsInt());
			} catch (Exception e) {
				Log.d("震动error", "震动error");	
			}
		}
		return null;
	}
}
