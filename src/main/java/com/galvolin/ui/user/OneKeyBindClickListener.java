package com.galvolin.ui.user;

import android.telephony.SmsManager;
import android.view.View;

import com.galvolin.engine.controller.GalvolinController;

/**
 * Binds the SIM's own number: sends the bind SMS from the SIM, then the fragment's timeout timer
 * asks the server for the bind status until the server has it or the time is up.
 */
class OneKeyBindClickListener implements View.OnClickListener
{
  final BindTelFragment fragment;

  OneKeyBindClickListener(BindTelFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view)
  {
    String bindNumber = GalvolinController.getInstance().getConfig().getExtraAttribute("smsBindNumber");
    String text = "BIND " + this.fragment.arguments.getString("userId") + " " + this.fragment.subscriberId;
    SmsManager.getDefault().sendTextMessage(bindNumber, null, text, null, null);
    this.fragment.showLoadingMessage(this.fragment.loadingText);
    this.fragment.timeoutTimer.start();
  }
}
