/*
 * Reuses ObtainCodeRequest's params (user id, login token and number) and adds the code. The
 * result is posted to the fragment's BindTelHandler, because it arrives on the network thread.
 */
package com.galvolin.ui.user;

import com.galvolin.engine.controller.ControllerConfig;
import com.galvolin.network.NetworkRequest;

import java.util.Map;

/** Binds the number with the code the server sent to it. */
class BindMobileRequest extends NetworkRequest
{
  final BindTelFragment fragment;

  BindMobileRequest(BindTelFragment fragment, String mobile, String code)
  {
    super(ControllerConfig.getApiUrl() + "/api/user/bind_mobile", withCode(ObtainCodeRequest.params(fragment, mobile), code));
    this.fragment = fragment;
  }

  private static Map<String, String> withCode(Map<String, String> params, String code)
  {
    params.put("code", code);
    return params;
  }

  @Override
  public void onResponse(Result result)
  {
    // Success needs ret 0 and data. The bound number is taken from the server's data, not from the
    // input, and the handler stores it in the centre's arguments.
    if (result.ret == 0 && result.data != null)
      this.fragment.handler.obtainMessage(BindTelHandler.BOUND, result.data.optString("mobile")).sendToTarget();
    else
      this.fragment.handler.obtainMessage(BindTelHandler.MESSAGE, getErrorMessage(result)).sendToTarget();
  }
}
