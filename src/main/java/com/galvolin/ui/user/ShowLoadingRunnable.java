/*
 * Fills in the fragment's loading dialog and opens it on the main thread, creating the dialog on
 * first use.
 */
package com.galvolin.ui.user;

import android.content.Context;

class ShowLoadingRunnable
  implements Runnable
{
  final BindTelFragment bindFragment;
  private final Context context;
  private final String message;

  ShowLoadingRunnable(BindTelFragment bindFragment, Context context, String message)
  {
    this.bindFragment = bindFragment;
    this.context = context;
    this.message = message;
  }

  @Override
  public void run()
  {
    // Created only once, so later messages reuse the dialog tied to the first context.
    if (this.bindFragment.progressDialog == null)
      this.bindFragment.createProgressDialog(this.context);
    this.bindFragment.progressText.setText(this.message);
    this.bindFragment.showLoadingDialog();
  }
}
