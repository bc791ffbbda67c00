/*
 * Opens the SDK switch-user flow on the cached activity. When a new user logs in, it dispatches
 * the same "sdk_login_complete" event with a "userId|token" level as the login function does, so
 * ActionScript can handle a switch like a fresh login. Cancel, old-user logout and failure only
 * log.
 */
package com.torvavio.ane.fun;

import android.app.Activity;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.entity.User;
import com.galvolin.event.handler.SwitchUserHandler;

public class SwitchAccountFunction  implements FREFunction{
	public static final String PLATFORM_FUNCTION_SWITCH_ACCOUNT = "platform_function_switch_account";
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
			GalvolinPlatform.getInstance().getUserManager()
					.requestSwitchUser(context, new SwitchUserHandler() {
						@Override
						protected void onUserCancel() {
							// 用户取消切换
							Log.d(PLATFORM_FUNCTION_SWITCH_ACCOUNT, "User Canceled SwitchUser.");
						}

						@Override
						protected void onOldUserLogout(User user) {
							Log.d(PLATFORM_FUNCTION_SWITCH_ACCOUNT, "Old User Logout.");
						}

						@Override
						protected void onNewUserLogin(final User user) {
							Log.d(PLATFORM_FUNCTION_SWITCH_ACCOUNT,
									"New User Login.");
							final String userId = user.getUserId();
							final String token = user.getToken();
							Log.d(PLATFORM_FUNCTION_SWITCH_ACCOUNT,
									"=====userId====" + userId);
							// Unlike the login function, this dispatch is made directly from the
							// callback's thread, not posted to the main looper.
							freCxt.dispatchStatusEventAsync(
									"sdk_login_complete", userId + "|" + token);
						}

						@Override
						protected void onLoginFailed() {
							Log.d(PLATFORM_FUNCTION_SWITCH_ACCOUNT, "Switch User Failed.");
						}
					});
		} catch (Exception e) {
	
		}

		// Exceptions are dropped silently and null is always returned.
		return null;
	}

}
