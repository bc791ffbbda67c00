/*
 * Stops any ongoing vibration by calling cancel on the system Vibrator service obtained from the
 * context's activity; arguments are ignored.
 */
package com.torvavio.ane.fun;

import android.content.Context;
import android.os.Vibrator;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class VibrateCancelFunction  implements FREFunction {
	public static final String PLATFORM_FUNCTION_VIBRATE_CANCEL = "platform_function_vibrate_cancel";

	/**
	 * Overwritten with the current context on each call and only read within that call.
	 */
	private FREContext _context;

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		_context = context;
		Vibrator vibrator = (Vibrator) _context.getActivity().getSystemService(
				Context.VIBRATOR_SERVICE);
		vibrator.cancel();
		return null;
	}
}
