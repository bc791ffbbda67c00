package com.galvolin.ui.user;

import android.content.DialogInterface;

/** The dialog is shown: a dismiss asked for while it was being shown happens now. */
class ProgressDialogShowListener implements DialogInterface.OnShowListener
{
  final BindTelFragment bindFragment;

  ProgressDialogShowListener(BindTelFragment bindFragment)
  {
    this.bindFragment = bindFragment;
  }

  @Override
  public void onShow(DialogInterface dialog)
  {
    this.bindFragment.state = 2;
    if (this.bindFragment.dismissPending)
      this.bindFragment.dismissLoadingDialog();
  }
}
