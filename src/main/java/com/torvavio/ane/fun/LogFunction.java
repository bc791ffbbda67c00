/*
 * Writes the first ActionScript argument to the debug log under tag "torvavio"; a missing or
 * unreadable argument is caught and a fixed error line is logged instead.
 */
package com.torvavio.ane.fun;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class LogFunction  implements FREFunction {

	public static final String PLATFORM_FUNCTION_LOG = "platform_function_log";

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
		Log.d("torvavio", args[0].getAsString());
		} catch (Exception e) {
			Log.d("torvavio", "===error=====");
		}

		return null;
	}

}
