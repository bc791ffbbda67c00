/*
 * Runs the phone-binding screen. It reads the SIM subscriber id to decide whether one-key binding
 * is offered, wires the phone and code inputs and buttons to listeners, and owns a non-cancelable
 * loading dialog. All dialog work is posted to a main-looper handler. A state field and a
 * pending-dismiss flag make a second show request be dropped and let a dismiss asked for during a
 * show be deferred. Two countdown timers run beside the screen: one relabels the get-code button
 * each second for a minute, and the other polls bind status about every ten seconds for thirty
 * seconds, then reports failure.
 */
package com.galvolin.ui.user;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvolin.engine.manager.impl.ActivityManagerImpl;
import com.galvolin.ui.views.InputField;
import com.galvolin.utils.R;
import com.galvolin.utils.GalvolinString;
import com.galvolin.utils.VerifyUtil;

public class BindTelFragment extends BaseUserFragment
{
  /**
   * Static, so it outlives this instance; each onCreateView replaces it with a new timer.
   */
  static ResendCodeTimer resendTimer;
  private ActivityManagerImpl activityManager;
  Bundle arguments;
  private Button obtainCodeButton;
  BindTimeoutTimer timeoutTimer;
  private TelephonyManager telephonyManager;
  InputField telInput;
  InputField codeInput;
  /**
   * Null when the device reports no subscriber id; in that case the one-key controls stay hidden
   * and status queries carry null.
   */
  String subscriberId;
  protected String loadingText;
  private LinearLayout oneKeySelectLayout;
  private LinearLayout oneKeyBtnLayout;
  private TextView oneKeySelectText;
  Button oneKeyBindButton;
  Dialog progressDialog;
  TextView progressText;
  private Handler mainHandler;
  /**
   * Set to 1 when a dialog is requested; showLoading drops requests while it is 1 or 2, and
   * handleState reads it to choose how to close the dialog.
   */
  int state = 0;
  /**
   * Cleared by every new showLoading, so a dismiss left over from an earlier dialog does not close
   * the next one.
   */
  boolean dismissPending;

  final void dismissLoadingDialog()
  {
    postToUiThread(new DismissProgressRunnable(this));
  }

  final void showLoadingDialog()
  {
    postToUiThread(new ShowProgressRunnable(this));
  }

  @SuppressLint({"HandlerLeak"})
  Handler handler = new BindTelHandler(this);

  /**
   * Builds the dialog for the given context; back press and outside taps cannot cancel it, so it
   * closes only through a dismiss call, and both its listeners get this fragment.
   */
  void createProgressDialog(Context context)
  {
    this.progressDialog = new Dialog(context, R.style.tivic_transparent_dialog);
    this.progressDialog.setContentView(R.layout.tivic_progress_dialog);
    this.progressText = (TextView)this.progressDialog.findViewById(R.id.progress_dialog_text);
    this.progressDialog.setCancelable(false);
    this.progressDialog.setOnShowListener(new ProgressDialogShowListener(this));
    this.progressDialog.setOnDismissListener(new ProgressDialogDismissListener(this));
  }

  /**
   * Dismisses now for state 2 and does nothing for any other state, such as when no dialog was
   * ever requested.
   */
  public void handleState()
  {
    switch (this.state)
    {
    case 1:
      // the dialog is still being shown; dismiss it once it appears
      this.dismissPending = true;
      break;
    case 2:
      dismissLoadingDialog();
      break;
    default:
      break;
    }
  }

  @Override
  protected void returnToUserCenter()
  {
    resendTimer.cancel();
    ((OriginalUserCenterActivity)getActivity()).showUserCenter(this.arguments);
  }

  /**
   * A null or empty message falls back to the default loading text. A call made while state is 1
   * or 2 is dropped, so only the first of two quick calls shows.
   */
  public void showLoading(Context context, String message)
  {
    if (this.state != 2 && this.state != 1)
    {
      String text = !VerifyUtil.notEmpty(message) ? GalvolinString.network_loading_loading : message;
      this.dismissPending = false;
      this.state = 1;
      postToUiThread(new ShowLoadingRunnable(this, context, text));
    }
  }

  /**
   * Requires onCreateView to have run first, because that is where the main-looper handler is
   * made; callers on any thread get the work run on the main thread.
   */
  public void postToUiThread(Runnable runnable)
  {
    this.mainHandler.post(runnable);
  }

  public void showLoadingMessage(String message)
  {
    // Uses the activity the activity manager reports as active, falling back to this fragment's
    // activity when that is null.
    showLoading(this.activityManager.getActiveActivity() == null ? getActivity() : this.activityManager.getActiveActivity(), message);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.tivic_fragment_user_bind_tel, null);
    this.telephonyManager = (TelephonyManager)getActivity().getSystemService(Context.TELEPHONY_SERVICE);
    this.activityManager = new ActivityManagerImpl();
    this.mainHandler = new Handler(Looper.getMainLooper());
    this.subscriberId = this.telephonyManager.getSubscriberId();
    this.loadingText = GalvolinString.network_loading_loading;
    this.arguments = getArguments();
    // The resend countdown runs 60 s with a tick each second; the bind timeout runs 30 s with a
    // tick every 10 s. Both are only created here, not started.
    resendTimer = new ResendCodeTimer(60000L, 1000L);
    this.timeoutTimer = new BindTimeoutTimer(30000L, 10000L);
    // The arguments must hold a "username" entry, because its value is dereferenced; an empty name
    // makes the mobile number show instead.
    if (!this.arguments.getString("username").isEmpty())
      ((TextView)view.findViewById(R.id.center_username_tel)).setText(this.arguments.getString("username"));
    else
      ((TextView)view.findViewById(R.id.center_username_tel)).setText(this.arguments.getString("mobile"));
    this.oneKeySelectText = (TextView)view.findViewById(R.id.tivic_one_key_bind_tel_select);
    this.oneKeySelectLayout = (LinearLayout)view.findViewById(R.id.tivic_one_key_bind_tel_select1);
    this.oneKeyBtnLayout = (LinearLayout)view.findViewById(R.id.tivic_one_key_bind_tel_one_btn_text);
    this.oneKeyBindButton = (Button)view.findViewById(R.id.tivic_one_key_bind_tel);
    // one-key binding is only offered when a SIM subscriber id is available
    if (this.subscriberId != null)
    {
      this.oneKeySelectText.setVisibility(View.VISIBLE);
      this.oneKeySelectLayout.setVisibility(View.VISIBLE);
      this.oneKeyBtnLayout.setVisibility(View.VISIBLE);
      this.oneKeyBindButton.setVisibility(View.VISIBLE);
      this.oneKeyBindButton.setOnClickListener(new OneKeyBindClickListener(this));
    }
    else
    {
      this.oneKeySelectText.setVisibility(View.GONE);
      this.oneKeySelectLayout.setVisibility(View.GONE);
      this.oneKeyBtnLayout.setVisibility(View.GONE);
      this.oneKeyBindButton.setVisibility(View.GONE);
    }
    view.findViewById(R.id.tivic_user_back_btn_tel).setOnClickListener(new BackClickListener(this));
    this.telInput = new InputField((EditText)view.findViewById(R.id.tivic_user_bind_tel), (ImageView)view.findViewById(R.id.tivic_user_bind_clear), (ImageView)view.findViewById(R.id.tivic_user_bind_alert));
    this.codeInput = new InputField((EditText)view.findViewById(R.id.tivic_user_verify_num_edittext), (ImageView)view.findViewById(R.id.tivic_user_verify_num_clear), (ImageView)view.findViewById(R.id.tivic_user_verify_num_alert));
    this.obtainCodeButton = (Button)view.findViewById(R.id.tivic_obtain_verify_num);
    this.obtainCodeButton.setOnClickListener(new ObtainCodeClickListener(this));
    view.findViewById(R.id.tivic_bind_mobile_immediately).setOnClickListener(new BindMobileClickListener(this));
    return view;
  }

  @Override
  public void onDestroyView()
  {
    // the screen is gone, however it was left: stop its countdown and its bind status queries
    resendTimer.cancel();
    this.timeoutTimer.cancel();
    super.onDestroyView();
  }

  class BindTimeoutTimer extends CountDownTimer
  {
    final BindTelFragment fragment = BindTelFragment.this;

    public BindTimeoutTimer(long millisInFuture, long countDownInterval)
    {
      super(millisInFuture, countDownInterval);
    }

    @Override
    public void onFinish()
    {
      // Runs after the last status query: shows the failure text and routes the close through
      // handleState, so the dialog's current state decides what happens.
      BindTelFragment.this.showMessage(GalvolinString.mobile_bind_faild);
      BindTelFragment.this.handleState();
    }

    @Override
    public void onTick(long millisUntilFinished)
    {
      // Each tick sends one status query with the user id and login token from the arguments plus
      // the subscriber id; a 30 s run at 10 s intervals makes about three queries.
      new QueryBindStatusRequest(this, BindTelFragment.this.arguments.getString("userId"), BindTelFragment.this.arguments.getString("loginToken"), BindTelFragment.this.subscriberId).connect();
    }
  }

  class ResendCodeTimer extends CountDownTimer
  {
    public ResendCodeTimer(long millisInFuture, long countDownInterval)
    {
      super(millisInFuture, countDownInterval);
    }

    @Override
    public void onFinish()
    {
      BindTelFragment.this.obtainCodeButton.setClickable(true);
      BindTelFragment.this.obtainCodeButton.setBackgroundResource(R.drawable.tivic_btn_code1);
      BindTelFragment.this.obtainCodeButton.setText(GalvolinString.reload);
    }

    @Override
    public void onTick(long millisUntilFinished)
    {
      BindTelFragment.this.obtainCodeButton.setClickable(false);
      BindTelFragment.this.obtainCodeButton.setBackgroundResource(R.drawable.tivic_btn_code2);
      // Shows whole seconds left; for example, 45300 ms remaining gives 45 after integer division.
      // The button stays unclickable until onFinish.
      BindTelFragment.this.obtainCodeButton.setText(GalvolinString.reload + millisUntilFinished / 1000L + GalvolinString.seconds);
    }
  }
}
