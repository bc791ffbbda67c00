package com.galvolin.ui.user;

import android.app.Activity;
import android.app.Fragment;
import android.widget.Toast;

/**
 * A screen of the user centre, opened with the centre's arguments.
 */
public class BaseUserFragment extends Fragment
{
  protected void returnToUserCenter()
  {
    ((OriginalUserCenterActivity)getActivity()).showUserCenter(getArguments());
  }

  /** Shows the message; called on the UI thread. */
  public void showMessage(String message)
  {
    Activity activity = getActivity();
    if (activity != null)
      Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
  }
}
