/*
 * Stores the calling FREContext, its application context and its activity class in static fields
 * of PlatformExtension for other extension code to read, so it must run before that code. Returns
 * null.
 */
package com.torvavio.ane.fun.server;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.torvavio.ane.PlatformExtension;

public class InitServerFunction implements FREFunction
{

	public static final String PLATFORM_FUNCTION_INIT_SERVER = "platform_function_init_server";

	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		Log.i("platform_ane", "initServerFunction  start");

		PlatformExtension.extensionContext = context;
		PlatformExtension.appContext = context.getActivity().getApplicationContext();
		PlatformExtension.appClass = context.getActivity().getClass();

		Log.i("platform_ane", "initServerFunction  complete");

		return null;
	}
}
