/*
 * Reads the user id, login token and number from the centre's arguments, wraps the username and
 * password fields in InputFields, and wires the submit and back buttons.
 */
package com.galvolin.ui.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.galvolin.ui.views.InputField;
import com.galvolin.utils.R;
import com.galvolin.utils.VerifyUtil;

/**
 * Unbinds the account's number once the account has a username and password of its own.
 */
public class UnbindMobileFragment extends BaseUserFragment
{
  InputField passwordInput;
  InputField usernameInput;
  String userId;
  String loginToken;
  String mobile;
  /**
   * The centre's own Bundle as returned by getArguments, so changes made here are seen when the
   * centre is shown again.
   */
  Bundle arguments;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // Inflating with a null parent means the container's layout params are not applied to the root
    // view.
    View view = inflater.inflate(R.layout.tivic_fragment_user_unbind, null);
    this.arguments = getArguments();
    this.userId = this.arguments.getString("userId");
    this.loginToken = this.arguments.getString("loginToken");
    this.mobile = this.arguments.getString("mobile");
    this.usernameInput = new InputField((EditText)view.findViewById(R.id.tivic_user_unbind_username), (ImageView)view.findViewById(R.id.tivic_user_unbind_username_clear), (ImageView)view.findViewById(R.id.tivic_user_unbind_username_alert));
    this.passwordInput = new InputField((EditText)view.findViewById(R.id.tivic_user_unbind_password), (ImageView)view.findViewById(R.id.tivic_user_unbind_password_clear), (ImageView)view.findViewById(R.id.tivic_user_unbind_password_alert));
    // Submit gets this fragment, through which it reaches the inputs, the ids and the checks
    // below.
    view.findViewById(R.id.tivic_user_unbind_submit).setOnClickListener(new BindSubmitListener(this));
    // Back shows the centre again from this fragment's arguments.
    view.findViewById(R.id.tivic_user_back_btn_unbind).setOnClickListener(new BackClickListener(this));
    return view;
  }

  /**
   * The password rule is VerifyUtil's; changing it there changes this screen.
   */
  boolean isPasswordValid(String password)
  {
    return VerifyUtil.isPassword(password);
  }

  /**
   * The username rule is VerifyUtil's as well.
   */
  boolean isUsernameValid(String username)
  {
    return VerifyUtil.isUsername(username);
  }
}
