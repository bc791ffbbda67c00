/*
 * Builds the send-code params from the fragment's arguments and the number. Either the sent notice
 * or the server's error reaches the fragment's handler as a MESSAGE.
 */
package com.galvolin.ui.user;

import com.galvolin.engine.controller.ControllerConfig;
import com.galvolin.network.NetworkRequest;
import com.galvolin.utils.GalvolinString;

import java.util.HashMap;
import java.util.Map;

/** Asks the server to send a bind code to the number. */
class ObtainCodeRequest extends NetworkRequest
{
  final BindTelFragment fragment;

  ObtainCodeRequest(BindTelFragment fragment, String mobile)
  {
    super(ControllerConfig.getApiUrl() + "/api/user/send_code", params(fragment, mobile));
    this.fragment = fragment;
  }

  /**
   * Package-visible so BindMobileRequest can reuse it. Each call returns a new mutable map, which
   * the caller may extend, as with the added code.
   */
  static Map<String, String> params(BindTelFragment fragment, String mobile)
  {
    Map<String, String> params = new HashMap<String, String>();
    params.put("user_id", fragment.arguments.getString("userId"));
    params.put("login_token", fragment.arguments.getString("loginToken"));
    params.put("mobile", mobile);
    return params;
  }

  @Override
  public void onResponse(Result result)
  {
    // A non-zero ret only shows the error text; it changes no state of the bind screen.
    String message = result.ret == 0 ? GalvolinString.verify_code_sent : getErrorMessage(result);
    this.fragment.handler.obtainMessage(BindTelHandler.MESSAGE, message).sendToTarget();
  }
}
