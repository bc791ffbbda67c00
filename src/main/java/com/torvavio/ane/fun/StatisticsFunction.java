/*
 * Only logs its own function name when called; arguments are ignored and null is returned, so a
 * statistics call from ActionScript has no further effect.
 */
package com.torvavio.ane.fun;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class StatisticsFunction implements FREFunction {

	public static final String PLATFORM_FUNCTION_STATISTICS = "platform_function_statistics";

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		Log.d("===PlatformStatistics===", PLATFORM_FUNCTION_STATISTICS);
		return null;
	}

}
