/*
 * Starts NotificationService when the first argument is true or missing or unreadable, and stops
 * it when false. Then it sends a "start" status event with level "1" to the runtime.
 */
package com.torvavio.ane.fun.server;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.torvavio.ane.NotificationService;

public class StartServerFunction implements FREFunction
{

	public static final String PLATFORM_FUNCTION_START_SERVER = "platform_function_start_server";

	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		Log.i("platform_ane", "StartServerFunction  start");

		Context appContext = context.getActivity().getApplicationContext();

		// Defaults to true, so a call with no usable argument starts the service.
		Boolean val = true;

		try
		{
			val = args[0].getAsBool();
		} catch (Exception e)
		{
		}

		if (val)
		{
			Log.i("platform_ane", "StartServerFunction  开始");
			context.getActivity().startService(new Intent(appContext, NotificationService.class));
		}
		else
		{
			Log.i("platform_ane", "StartServerFunction  停止");
			context.getActivity().stopService(new Intent(appContext, NotificationService.class));
		}

		Log.i("platform_ane", "StartServerFunction  complete");

		// Sent after both starting and stopping, so the event alone does not show which one
		// happened.
		context.dispatchStatusEventAsync("start", "1");

		return null;
	}
}
