/*
 * Handles the submit tap on the unbind screen. It checks the password first, then the username,
 * and sends an unbind request only when both pass.
 */
package com.galvolin.ui.user;

import android.view.View;

import com.galvolin.utils.PasswordEncoder;

class BindSubmitListener implements View.OnClickListener
{
  final UnbindMobileFragment fragment;

  BindSubmitListener(UnbindMobileFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view)
  {
    String password = this.fragment.passwordInput.getText().trim();
    String username = this.fragment.usernameInput.getText().trim();
    // If both fields are invalid, only the password alert shows. The server gets the encoded
    // password, while the plain pair is kept for use after success.
    if (!this.fragment.isPasswordValid(password))
      this.fragment.passwordInput.showAlert();
    else if (!this.fragment.isUsernameValid(username))
      this.fragment.usernameInput.showAlert();
    else
      new UnbindMobileRequest(this, this.fragment.userId, this.fragment.loginToken, username, PasswordEncoder.encode(password), username, password).connect();
  }
}
