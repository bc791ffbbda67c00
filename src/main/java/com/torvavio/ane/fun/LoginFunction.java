/*
 * Starts the SDK login flow on the cached activity. On success it sends ActionScript an
 * "sdk_login_complete" status event whose level is the user id and token joined by "|", for
 * example "1001|abc". Cancel and failure only log, so no event is dispatched for them. The
 * function itself returns null in every case.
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
import com.galvolin.entity.User;
import com.galvolin.event.handler.UserLoginHandler;

public class LoginFunction  implements FREFunction{
	public static final String PLATFORM_FUNCTION_LOGIN = "platform_function_login";
	/**
	 * Set from the first call's context and reused afterwards.
	 */
	private Activity context = null;
	@Override
	public FREObject call(final FREContext freCxt, FREObject[] args) {
		try {
			if (context == null) {
				context = freCxt.getActivity();
			}
			Log.d(PLATFORM_FUNCTION_LOGIN,
					"==start=PlatformLogin===");
			GalvolinPlatform.getInstance().getUserManager()
					.requestLogin(context, new UserLoginHandler() {

						@Override
						protected void onUserCancel() {
							Log.d("User Canceled Login.", "User Canceled Login");
						}

						@Override
						protected void onLoginSuccess(final User user) {
							Log.d(PLATFORM_FUNCTION_LOGIN,
									"PlatformLogin  Succeed");
							Handler mainHandler = new Handler(Looper
									.getMainLooper());
							// The success callback posts the work to the main looper, so the user
							// id and token are read and dispatched on the main thread.
							mainHandler.post(new Runnable() {
								@Override
								public void run() {
									Log.d(PLATFORM_FUNCTION_LOGIN,
											"start run");
									final String userId = user.getUserId();
									final String token = user.getToken();
									Log.d(PLATFORM_FUNCTION_LOGIN,
											"=====userId====" + userId);
									// String concatenation turns a null id or token into the text
									// "null" inside the level string.
									freCxt.dispatchStatusEventAsync(
											"sdk_login_complete", userId + "|"
													+ token);
								}
							});
						}

						@Override
						protected void onLoginFailed() {
							Log.d("Login Failed.", "User Canceled Login");
						}
					});

		} catch (Exception e) {
		
		}
		// Exceptions are swallowed without logging; ActionScript receives nothing when the request
		// cannot be made.
		return null;
	
	}
	

}
