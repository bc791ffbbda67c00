/*
 * Asks the SDK user manager to log the current user out and only writes the result to the log;
 * neither outcome is reported back to ActionScript.
 */
package com.torvavio.ane.fun;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.entity.User;
import com.galvolin.event.handler.UserLogoutHandler;

public class LogoutFunction  implements FREFunction{
	public static final String PLATFORM_FUNCTION_LOGOUT = "platform_function_logOut";

	@Override
	public FREObject call(FREContext context, FREObject[] arg1) {
		try {
			GalvolinPlatform.getInstance().getUserManager()
					.requestLogout(new UserLogoutHandler() {

						@Override
						protected void onLogoutSuccess(User user) {// 用户登出成功

							Handler mainHandler = new Handler(Looper
									.getMainLooper());
							// The runnable posted to the main looper has no body, so the visible
							// effect of a successful logout is the log line that follows.
							mainHandler.post(new Runnable() {
								@Override
								public void run() {

								}
							});
							Log.d(PLATFORM_FUNCTION_LOGOUT, "User Logout.");

						}

						@Override
						protected void onUserNotLogin() {			// 用户未登录或已登出
							Log.d(PLATFORM_FUNCTION_LOGOUT, "You haven't Loged in.");
						}
					});
		} catch (Exception e) {
				
		}

		// Exceptions are ignored and the call always returns null.
		return null;
	}
}
