/*
 * Checks the typed number and code before binding. An invalid number or an empty code shows that
 * field's alert and stops; otherwise a BindMobileRequest is sent.
 */
package com.galvolin.ui.user;

import android.view.View;

import com.galvolin.utils.VerifyUtil;

class BindMobileClickListener implements View.OnClickListener
{
  final BindTelFragment fragment;

  BindMobileClickListener(BindTelFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view)
  {
    // Both inputs are trimmed, so surrounding spaces do not make a check fail.
    String mobile = this.fragment.telInput.getText().trim();
    String code = this.fragment.codeInput.getText().trim();
    if (!VerifyUtil.isMobile(mobile))
      this.fragment.telInput.showAlert();
    else if (!VerifyUtil.notEmpty(code))
      this.fragment.codeInput.showAlert();
    else
      new BindMobileRequest(this.fragment, mobile, code).connect();
  }
}
