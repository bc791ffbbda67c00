package com.galvolin.network;

import java.util.HashMap;
import java.util.Map;

/**
 * A request to the platform's server: its params travel signed and encrypted as the single
 * field "params", and the NetworkClient hands the Result to onResponse.
 */
public abstract class NetworkRequest implements Response {

	private final String requestAddress;
	// "POST" and "GET" are compared with == by the client, so only these literals are used.
	private String requestMethod = "POST";
	private final Map<String, String> paramMap = new HashMap<String, String>();

	protected NetworkRequest(String requestAddress, Map<String, String> params) {
		this.requestAddress = requestAddress;
		paramMap.put("params", NetworkUtil.encodeSignedRequest(params));
	}

	public String getRequestAddress() {
		return requestAddress;
	}

	public String getRequestMethod() {
		return requestMethod;
	}

	public void setRequestMethod(String requestMethod) {
		this.requestMethod = requestMethod;
	}

	public Map<String, String> getParamMap() {
		return paramMap;
	}

	public boolean isInterrupted() {
		return Thread.currentThread().isInterrupted();
	}

	public Response getResponse() {
		return this;
	}

	public void connect() {
		NetworkClient.getInstance().sendRequest(this);
	}

	/** The server's message for a failed result, or the client's text for its own codes. */
	protected static String getErrorMessage(Result result) {
		if (result.data != null && result.data.has("msg"))
			return result.data.optString("msg");
		return NetworkUtil.getCommonErrorMessage(result.ret);
	}
}
