/*
 * On dismiss, sets the bind fragment's state back to 0 and clears any pending dismiss, so the next
 * show starts fresh.
 */
package com.galvolin.ui.user;

import android.content.DialogInterface;

class ProgressDialogDismissListener implements DialogInterface.OnDismissListener
{
  final BindTelFragment bindFragment;

  ProgressDialogDismissListener(BindTelFragment bindFragment)
  {
    this.bindFragment = bindFragment;
  }

  @Override
  public void onDismiss(DialogInterface dialog)
  {
    this.bindFragment.state = 0;
    this.bindFragment.dismissPending = false;
  }
}
