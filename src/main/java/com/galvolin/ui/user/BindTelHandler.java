package com.galvolin.ui.user;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galvolin.utils.GalvolinString;

/**
 * Brings the bind screen's results, which arrive off the UI thread, onto the main looper:
 * MESSAGE shows its text, BOUND ends the binding with the number bound.
 */
class BindTelHandler extends Handler
{
  static final int MESSAGE = 1;
  static final int BOUND = 2;
  final BindTelFragment fragment;

  BindTelHandler(BindTelFragment fragment)
  {
    super(Looper.getMainLooper());
    this.fragment = fragment;
  }

  @Override
  public void handleMessage(Message msg)
  {
    if (!this.fragment.isAdded())
      return;
    if (msg.what == BOUND)
    {
      this.fragment.timeoutTimer.cancel();
      this.fragment.handleState();
      this.fragment.arguments.putString("mobile", (String)msg.obj);
      this.fragment.showMessage(GalvolinString.mobile_bind_success);
      this.fragment.returnToUserCenter();
    }
    else
    {
      this.fragment.showMessage((String)msg.obj);
    }
  }
}
