package com.galvolin.network;

import org.json.JSONObject;

/**
 * Receives the outcome of a NetworkRequest from the NetworkClient.
 */
public interface Response {

	void onResponse(Result result);

	/**
	 * ret 0 is the server's success; other values are the server's error codes or the client's
	 * own (-1 no network, 2 timeout, 4 HTTP status, 5 failure, 6 not JSON).
	 */
	class Result {
		public final int ret;
		public final JSONObject data;

		public Result(int ret, JSONObject data) {
			this.ret = ret;
			this.data = data;
		}
	}
}
