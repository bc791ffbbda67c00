/*
 * Sends the user id, login token and SIM subscriber id (as imsi). A reply with status 1 posts
 * BOUND, with the server's number, to the fragment's handler through the timer.
 */
package com.galvolin.ui.user;

import com.galvolin.engine.controller.ControllerConfig;
import com.galvolin.network.NetworkRequest;

import java.util.HashMap;
import java.util.Map;

/** Asks whether the server has had the SIM's bind SMS; status 1 ends the one-key bind. */
class QueryBindStatusRequest extends NetworkRequest
{
  final BindTelFragment.BindTimeoutTimer timer;

  QueryBindStatusRequest(BindTelFragment.BindTimeoutTimer timer, String userId, String loginToken, String subscriberId)
  {
    super(ControllerConfig.getApiUrl() + "/api/user/bind_status", params(userId, loginToken, subscriberId));
    this.timer = timer;
  }

  private static Map<String, String> params(String userId, String loginToken, String subscriberId)
  {
    Map<String, String> params = new HashMap<String, String>();
    params.put("user_id", userId);
    params.put("login_token", loginToken);
    params.put("imsi", subscriberId);
    return params;
  }

  @Override
  public void onResponse(Result result)
  {
    // Errors and any other status post nothing, so the outcome is left to the next query or to the
    // end of the timer.
    if (result.ret == 0 && result.data != null && result.data.optInt("status") == 1)
      this.timer.fragment.handler.obtainMessage(BindTelHandler.BOUND, result.data.optString("mobile")).sendToTarget();
  }
}
