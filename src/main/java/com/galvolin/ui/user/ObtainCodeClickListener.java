/*
 * For a valid typed number, sends a code request and starts the resend timer. An invalid number
 * only shows the field's alert.
 */
package com.galvolin.ui.user;

import android.view.View;

import com.galvolin.utils.VerifyUtil;

class ObtainCodeClickListener implements View.OnClickListener
{
  final BindTelFragment fragment;

  ObtainCodeClickListener(BindTelFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view)
  {
    String mobile = this.fragment.telInput.getText().trim();
    if (!VerifyUtil.isMobile(mobile))
    {
      this.fragment.telInput.showAlert();
      return;
    }
    new ObtainCodeRequest(this.fragment, mobile).connect();
    // resendTimer is static on BindTelFragment, so it is shared by every bind screen. It starts
    // without waiting for the reply.
    BindTelFragment.resendTimer.start();
  }
}
