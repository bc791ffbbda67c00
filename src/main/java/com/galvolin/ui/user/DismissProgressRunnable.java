/*
 * Dismisses the bind fragment's progress dialog, and does nothing if the dialog is missing or
 * already hidden.
 */
package com.galvolin.ui.user;

class DismissProgressRunnable implements Runnable
{
  final BindTelFragment bindFragment;

  DismissProgressRunnable(BindTelFragment bindFragment)
  {
    this.bindFragment = bindFragment;
  }

  @Override
  public void run()
  {
    if (this.bindFragment.progressDialog != null && this.bindFragment.progressDialog.isShowing())
      this.bindFragment.progressDialog.dismiss();
  }
}
