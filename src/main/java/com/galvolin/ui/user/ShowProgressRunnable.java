/*
 * Shows the bind fragment's progress dialog, which has to exist already, since it is used without
 * a null check.
 */
package com.galvolin.ui.user;

class ShowProgressRunnable implements Runnable
{
  final BindTelFragment bindFragment;

  ShowProgressRunnable(BindTelFragment bindFragment)
  {
    this.bindFragment = bindFragment;
  }

  @Override
  public void run()
  {
    this.bindFragment.progressDialog.show();
  }
}
