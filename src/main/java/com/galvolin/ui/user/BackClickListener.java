/*
 * On click, returns the fragment to the user centre, which is shown again from the fragment's own
 * arguments.
 */
package com.galvolin.ui.user;

import android.view.View;

class BackClickListener implements View.OnClickListener
{
  final BaseUserFragment fragment;

  BackClickListener(BaseUserFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view)
  {
    this.fragment.returnToUserCenter();
  }
}
