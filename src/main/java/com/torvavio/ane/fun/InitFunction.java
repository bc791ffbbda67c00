/*
 * Implements the ActionScript-callable init step for the GalvolinPlatform SDK. It starts the
 * platform with the calling activity and reports the outcome to ActionScript as an
 * "sdk_init_complete" status event, with level "1" for success and "0" otherwise. It also
 * registers an account-event handler that forwards account changes as "sdk_account_change". The
 * activity is fetched once and cached in a field, so later calls reuse it.
 */
package com.torvavio.ane.fun;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.event.handler.AccountEventHandler;

public class InitFunction  implements FREFunction {
	public static final String PLATFORM_FUNCTION_INIT = "platform_function_init";//GalvolinPlatform初始化方法的标记
	/**
	 * Filled on the first call only; later calls keep that first activity even if freCxt would
	 * return another one.
	 */
	private Activity context = null;

	@Override
	public FREObject call(FREContext freCxt, FREObject[] objs) {
		try {
			Log.d("==start=PlatformInit===", PLATFORM_FUNCTION_INIT);
			if (context == null) {
				context = freCxt.getActivity();
			}
			GalvolinPlatform.init(context,
					new GalvolinPlatform.PlatformInitCompleteCallback() {

						@Override
						public void onPlatformInitComplete(int eventCode) {

							// 0 表示初始化成功
							switch (eventCode) {
							// Code 0 is success, and its dispatch is posted to the main looper.
							// Every other code dispatches "0" directly from whichever thread runs
							// this callback.
							case 0:
								Handler mainHandler = new Handler(Looper
										.getMainLooper());
								mainHandler.post(new Runnable() {
									@Override
									public void run() {
										freCxt.dispatchStatusEventAsync(
												"sdk_init_complete",
												"1");
										Log.d("=====platformInit==complete=====", "succeed");
									}
								});
								break;

							default:
								Log.d("=====platformInit==complete=====", "failed");
								freCxt.dispatchStatusEventAsync("sdk_init_complete",
										"0");
								break;
							}
						}
					});

			// This registration follows the init() call in sequence rather than sitting inside the
			// completion callback above.
			GalvolinPlatform.getInstance()
					.getToolbarManager()
					.registerAccountEvent(context, new AccountEventHandler() {

						@Override
						protected void onAccountLogout() {

						}

						@Override
						protected void onAccountLogin() {

						}

						@Override
						protected void onAccountChange() {
							freCxt.dispatchStatusEventAsync("sdk_account_change",
									String.valueOf(1));
						}
					});
		} catch (Exception e) {
				// Any exception from init or registration is logged and swallowed. The call
				// returns null either way, so ActionScript learns the result only through the
				// status event.
				Log.d("===PlatformInit=error==", PLATFORM_FUNCTION_INIT);
		}
		return null;
	}

}
