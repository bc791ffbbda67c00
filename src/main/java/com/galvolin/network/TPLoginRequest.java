/*
 * Adds the channel name and token to the caller's params and posts them to the tp_login address.
 * The reply's account id, display name, token, channel name and channel uid go to onLoginSuccess.
 */
package com.galvolin.network;

import com.galvolin.engine.controller.ControllerConfig;

import java.util.Map;

import org.json.JSONObject;

/**
 * Logs a channel ("third party") account in on the platform's server.
 */
public abstract class TPLoginRequest extends NetworkRequest {

	public TPLoginRequest(String tpName, String tpToken, Map<String, String> paramMap) {
		super(ControllerConfig.getApiUrl() + "/api/user/tp_login", withLogin(paramMap, tpName, tpToken));
	}

	private static Map<String, String> withLogin(Map<String, String> paramMap, String tpName, String tpToken) {
		// Writes into the caller's map itself, overwriting any tp_name or tp_token already there.
		paramMap.put("tp_name", tpName);
		paramMap.put("tp_token", tpToken);
		return paramMap;
	}

	@Override
	public void onResponse(Result result) {
		// Any field missing from the data arrives as an empty string. A failure hands over only
		// the message.
		if (result.ret == 0 && result.data != null) {
			JSONObject data = result.data;
			onLoginSuccess(data.optString("account_id"), data.optString("display_name"),
					data.optString("token"), data.optString("tp_name"), data.optString("tp_uid"));
		} else {
			onLoginFailed(getErrorMessage(result));
		}
	}

	protected abstract void onLoginSuccess(String accountId, String displayUserName, String token,
			String tpName, String tpUserId);

	protected abstract void onLoginFailed(String errorMessage);
}
