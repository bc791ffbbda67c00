package com.galvolin.network;

import android.os.Handler;
import android.os.Looper;

import com.galvolin.engine.controller.ControllerConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Gives the account a username and password and unbinds its number. The outcome is delivered on
 * the main looper, since the screens act on it directly.
 */
public abstract class UnbindMobileTask extends NetworkRequest {

	public UnbindMobileTask(String userId, String loginToken, String username, String encodedPassword) {
		super(ControllerConfig.getApiUrl() + "/api/user/unbind_mobile", unbindParams(userId, loginToken, username, encodedPassword));
	}

	private static Map<String, String> unbindParams(String userId, String loginToken, String username, String encodedPassword) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		params.put("login_token", loginToken);
		params.put("username", username);
		params.put("password", encodedPassword);
		return params;
	}

	@Override
	public void onResponse(final Result result) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (result.ret == 0)
					onSuccess();
				else
					onFailure(result.ret, getErrorMessage(result));
			}
		});
	}

	protected abstract void onSuccess();

	protected abstract void onFailure(int code, String message);
}
