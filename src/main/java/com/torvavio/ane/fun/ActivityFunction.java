/*
 * Lets ActionScript drive GalvolinPlatform's lifecycle hooks by number: 1 start, 2 pause, 3
 * resume, 0 stop, 4 release. Other values do nothing. Any exception, such as a missing or
 * non-integer argument, is swallowed, and the call always returns null.
 */
package com.torvavio.ane.fun;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.galvolin.engine.GalvolinPlatform;

public class ActivityFunction implements FREFunction {

	public static final String PLATFORM_FUNCTION_ACTIVITY = "platform_function_activity";
	
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			int type = args[0].getAsInt();
			Log.d("torvavio",type+"");
			switch (type) {
			case 1:
				GalvolinPlatform.getInstance().onActivityStart();
				break;
			case 2:
				GalvolinPlatform.getInstance().onActivityPause();
				break;
			case 3:
				GalvolinPlatform.getInstance().onActivityResume();
				break;
			case 4:
				GalvolinPlatform.release();
				break;
			case 0:
				GalvolinPlatform.getInstance().onActivityStop();
				break;
			}
		} catch (Exception e) {
		}
		return null;
	}
}
