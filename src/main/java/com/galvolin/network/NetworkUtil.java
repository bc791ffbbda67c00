/*
 * Static helpers for the network layer. They pick the pay server's base URL, wrap a parameter map
 * into a signed, AES-encrypted, Base64 request string, and turn common Result codes into
 * user-facing messages.
 */
package com.galvolin.network;

import android.util.Base64;

import com.galvolin.engine.controller.ControllerConfig;
import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.utils.Debug;
import com.galvolin.utils.EncryptUtil;
import com.galvolin.utils.GalvolinString;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkUtil {

	public static String getPayUrl() {
		String payUrl;
		if (GalvolinController.testMode) {
			payUrl = "http://testpay." + ControllerConfig.domain;
		} else {
			payUrl = "https://server"
					+ GalvolinController.getInstance().getAppId() + ".pay."
					+ ControllerConfig.domain;
		}
		return payUrl;
	}

	public static String encodeSignedRequest(Map<String, String> paramMap) {

		// This writes testing=1 into the caller's own map.
		if (GalvolinController.testMode || ControllerConfig.testing)
			paramMap.put("testing", "1");

		JSONObject params = new JSONObject(paramMap);

		Debug.i("params : " + params.toString());

		String urlEncodedParams = URLEncoder.encode(params.toString());

		// The signature is computed over the URL-encoded JSON followed by the app key, and the
		// same URL-encoded string is sent as "data".
		String sign = EncryptUtil.encryptString(urlEncodedParams
				+ GalvolinController.getInstance().getAppKey());

		JSONObject requestParams = new JSONObject();
		try {
			requestParams.put("sign", sign);
			requestParams.put("data", urlEncodedParams);
		} catch (JSONException e) {
		}

		byte[] encryptedParams = EncryptUtil.nativeAES(requestParams.toString());

		// Base64.DEFAULT inserts line breaks into the output.
		byte[] finalParams = Base64.encode(encryptedParams, Base64.DEFAULT);

		String finalRequestParams = null;

		try {
			finalRequestParams = new String(finalParams, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}

		return finalRequestParams;
	}

	/**
	 * Only 2, 5 and -1 have their own messages. Codes such as 4 or 6 get the unknown-error text
	 * with the code appended, so 4 gives that text plus " : 4".
	 */
	public static String getCommonErrorMessage(int errorCode) {
		String errorMessage;
		switch (errorCode) {
		case 2:
			errorMessage = GalvolinString.network_timed_out;
			break;
		case 5:
			errorMessage = GalvolinString.network_unknown_error;
			break;
		case -1:
			errorMessage = GalvolinString.network_not_available;
			break;
		default:
			errorMessage = GalvolinString.network_unknown_error
					+ " : " + errorCode;
			break;
		}
		
		return errorMessage;
	}

}
