/*
 * Builds the order params from the session's user and a PaymentRequest, sends them to the pay
 * address, and routes the reply to onCreateOrderSuccess or onCreateOrderFailed.
 */
package com.galvolin.network;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.entity.User;
import com.galvolin.manager.PaymentManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates the platform's order for a payment of the logged-in user.
 */
public abstract class CreateOrderRequest extends NetworkRequest {

	public CreateOrderRequest(String tpName, PaymentManager.PaymentRequest request) {
		super(NetworkUtil.getPayUrl() + "/api/pay/create_order", orderParams(tpName, request));
	}

	private static Map<String, String> orderParams(String tpName, PaymentManager.PaymentRequest request) {
		User user = GalvolinController.getInstance().getUserSession().getUser();
		Map<String, String> params = new HashMap<String, String>();
		params.put("tp_name", tpName);
		// With no logged-in user, account_id and token are sent as empty strings rather than left
		// out.
		params.put("account_id", user == null ? "" : user.getUserId());
		params.put("token", user == null ? "" : user.getToken());
		params.put("product_id", request.getProductId());
		params.put("product_name", request.getProductName());
		// String.valueOf on the float gives 6f as "6.0" and 0.99f as "0.99".
		params.put("amount", String.valueOf(request.getAmount()));
		params.put("server_id", request.getServerId());
		params.put("game_user_id", request.getGameUserId());
		// Only role_name is turned from null into an empty string; the other request fields go in
		// as they are.
		params.put("role_name", request.getGameUsername() == null ? "" : request.getGameUsername());
		params.put("game_extra", request.getGameExtra());
		return params;
	}

	@Override
	public void onResponse(Result result) {
		// A ret of 0 with no data still counts as a failure and reports code 0. A missing order_id
		// arrives as an empty string, and config may be null.
		if (result.ret == 0 && result.data != null)
			onCreateOrderSuccess(result.data.optString("order_id"), result.data.optJSONObject("config"));
		else
			onCreateOrderFailed(result.ret, getErrorMessage(result));
	}

	protected abstract void onCreateOrderSuccess(String orderId, org.json.JSONObject config);

	protected abstract void onCreateOrderFailed(int errorCode, String errorMessage);
}
