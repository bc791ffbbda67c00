/*
 * Asks GalvolinPlatform to run its exit flow on the current activity and passes a handler whose
 * exit and cancel callbacks do nothing. The activity is cached on the first call and reused
 * afterwards. Exceptions are swallowed, and null is returned.
 */
package com.torvavio.ane.fun;

import android.app.Activity;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.event.handler.ExitHandler;

public class ExitFunction implements FREFunction{

	public static final String PLATFORM_FUNCTION_EXIT = "platform_function_exit";
	private Activity context = null;
	@Override
	public FREObject call(FREContext paramFREContext, FREObject[] paramArrayOfFREObject) {
		try {
			if(context == null){
				context = paramFREContext.getActivity();
			}
			GalvolinPlatform.getInstance().exit(context, 
					new ExitHandler() {
						@Override
						protected void onExit() {
						}
						@Override
						protected void onCancel() {
						}
					});
		} catch (Exception e) {
		}
		return null;
	}

}
