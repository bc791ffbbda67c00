/*
 * Sends the unbind request with the encoded password. On success it updates the screen's
 * arguments, tells the controller about the new login and the unbind, and returns to the user
 * center. On failure it only shows the server message.
 */
package com.galvolin.ui.user;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.network.UnbindMobileTask;
import com.galvolin.utils.GalvolinString;

class UnbindMobileRequest extends UnbindMobileTask
{
  final BindSubmitListener listener;
  private final String password;
  private final String username;

  UnbindMobileRequest(BindSubmitListener listener, String userId, String loginToken, String requestUsername, String encodedPassword, String username, String password)
  {
    super(userId, loginToken, requestUsername, encodedPassword);
    this.listener = listener;
    this.username = username;
    this.password = password;
  }

  @Override
  protected void onFailure(int code, String message)
  {
    this.listener.fragment.showMessage(message);
  }

  @Override
  protected void onSuccess()
  {
    // The arguments are changed before showUserCenter receives them, so the center gets the
    // username and an empty mobile.
    this.listener.fragment.arguments.putString("username", this.username);
    this.listener.fragment.arguments.putString("mobile", "");
    this.listener.fragment.showMessage(GalvolinString.moblie_already_unbind);
    // Passes the plain password kept by the constructor, not the encoded one sent to the server.
    GalvolinController.getInstance().notifyNormalLoginSuccess("", this.username, this.password, this.listener.fragment.userId, this.username, this.listener.fragment.loginToken);
    GalvolinController.getInstance().notifyUnbindMobileSuccess(this.listener.fragment.mobile);
    ((OriginalUserCenterActivity)this.listener.fragment.getActivity()).showUserCenter(this.listener.fragment.arguments);
  }
}
