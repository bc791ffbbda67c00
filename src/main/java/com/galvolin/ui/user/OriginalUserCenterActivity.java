/*
 * Builds one Bundle from the intent's four extras, with missing ones stored as empty strings. That
 * same Bundle goes to showUserCenter and on to each screen, so a screen that changes it, as the
 * bind handler does with mobile, changes what the centre shows next.
 */
package com.galvolin.ui.user;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galvolin.utils.GalvolinString;
import com.galvolin.utils.R;

/**
 * The user centre: the account and its number, with the way to bind a number or to unbind it.
 * The bind and unbind screens open over it with the same arguments.
 */
public class OriginalUserCenterActivity extends Activity
{
  private View centerView;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.tivic_activity_user_center);
    this.centerView = findViewById(R.id.tivic_user_center);
    Bundle arguments = new Bundle();
    for (String key : new String[] {"userId", "loginToken", "username", "mobile"})
    {
      String value = getIntent().getStringExtra(key);
      // Empty strings rather than nulls let showUserCenter call isEmpty on username and mobile.
      arguments.putString(key, value == null ? "" : value);
    }
    showUserCenter(arguments);
  }

  public void showUserCenter(final Bundle arguments)
  {
    // Removing the screen that is shown first means that returning from bind or unbind leaves only
    // the centre view.
    Fragment shown = getFragmentManager().findFragmentById(R.id.tivic_user_center_content);
    if (shown != null)
      getFragmentManager().beginTransaction().remove(shown).commit();
    // The account line shows the username, or the number when the username is empty. An empty
    // number counts as not bound.
    String username = arguments.getString("username");
    final String mobile = arguments.getString("mobile");
    boolean bound = !mobile.isEmpty();
    ((TextView)findViewById(R.id.tivic_user_center_name)).setText(GalvolinString.user_center_account + (username.isEmpty() ? mobile : username));
    ((TextView)findViewById(R.id.tivic_user_center_mobile)).setText(GalvolinString.user_center_mobile + (bound ? mobile : GalvolinString.mobile_not_bound));
    Button mobileButton = (Button)findViewById(R.id.tivic_user_center_mobile_btn);
    // The button's label and, below, its target both follow the bound state.
    mobileButton.setText(bound ? GalvolinString.unbind_mobile : GalvolinString.bind_mobile);
    mobileButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        // Decides from the mobile captured when the centre was shown: an empty number opens
        // BindTelFragment, any other opens UnbindMobileFragment, and both get the same Bundle.
        showScreen(mobile.isEmpty() ? new BindTelFragment() : new UnbindMobileFragment(), arguments);
      }
    });
    this.centerView.setVisibility(View.VISIBLE);
  }

  void showScreen(Fragment screen, Bundle arguments)
  {
    screen.setArguments(arguments);
    // The centre stays hidden while a screen is shown; showUserCenter makes it visible again.
    this.centerView.setVisibility(View.GONE);
    getFragmentManager().beginTransaction().replace(R.id.tivic_user_center_content, screen).commit();
  }
}
