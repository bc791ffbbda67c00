package com.galvolin.network;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends an order's state back to the platform: 1 failed, 2 cancelled, 3 paid.
 */
public abstract class UpdateOrderRequest extends NetworkRequest {

	public UpdateOrderRequest(String orderId, int state) {
		// HttpNetworkClient retries a failed POST to this address once as GET.
		super(NetworkUtil.getPayUrl() + "/api/pay/update_order", orderState(orderId, state));
	}

	private static Map<String, String> orderState(String orderId, int state) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("order_id", orderId);
		params.put("state", String.valueOf(state));
		return params;
	}

	@Override
	public void onResponse(Result result) {
		if (result.ret == 0)
			onUpdateOrderSuccess();
		else
			onUpdateOrderFailed(result.ret, getErrorMessage(result));
	}

	protected abstract void onUpdateOrderSuccess();

	protected abstract void onUpdateOrderFailed(int errorCode, String errorMessage);
}
