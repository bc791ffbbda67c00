/*
 * Copies the first argument's string into PlatformExtension.Msg for the notification worker, using
 * "none" when the argument is missing or cannot be read as a string.
 */
package com.torvavio.ane.fun.server;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.torvavio.ane.PlatformExtension;

public class SendServerFunction implements FREFunction
{

	public static final String PLATFORM_FUNCTION_SEND_SERVER = "platform_function_send_server";

	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		Log.i("platform_ane", "SendServerFunction  start");

		String message = "none";

		try
		{
			// Any exception, including a missing argument, leaves message as "none".
			message = args[0].getAsString();
		} catch (Exception e)
		{
		}

		// the notification worker takes and resets the message under the same lock
		synchronized (PlatformExtension.class)
		{
			PlatformExtension.Msg = message;
		}

		Log.i("platform_ane", "SendServerFunction  complete");

		return null;
	}
}
