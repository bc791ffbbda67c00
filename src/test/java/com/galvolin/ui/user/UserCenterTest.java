/*
 * Drives the user-centre activity under Robolectric against a local PlatformServer. Each test logs
 * a third-party account in on the server, opens the activity with that account's id, token, name
 * and mobile, then types into fields and clicks buttons. It checks the bind screen (a code after a
 * countdown, or a one-key SMS) and the unbind screen (a new username and password), both in what
 * the views show and in what the server stores. Server replies reach the views only while the main
 * looper runs, so the helpers idle it after clicks and while waiting.
 */
package com.galvolin.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.utils.GalvolinString;
import com.galvolin.utils.PasswordEncoder;
import com.galvolin.utils.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import platformserver.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

	/**
	 * Counts the accounts made in this run, so each login uses a new third-party name: player1,
	 * player2 and so on.
	 */
	private static int players;
	private PlatformServer server;
	private JSONObject account;
	private OriginalUserCenterActivity activity;

	/**
	 * An empty mobile makes the first click open the bind screen and a bound one opens the unbind
	 * screen. A null subscriberId leaves one-key binding hidden.
	 */
	private void open(String mobile, String subscriberId) throws Exception {
		server = PlatformServer.start();
		account = server.tpLogin("xiaomi", "player" + ++players);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OriginalUserCenterActivity.class)
				.putExtra("userId", account.getString("account_id")).putExtra("loginToken", account.getString("token"))
				.putExtra("username", account.getString("display_name")).putExtra("mobile", mobile);
		activity = Robolectric.buildActivity(OriginalUserCenterActivity.class, intent).setup().get();
		GalvolinPlatform.init(activity, null);
		shadowOf(activity.getSystemService(TelephonyManager.class)).setSubscriberId(subscriberId);
		click(R.id.tivic_user_center_mobile_btn);
	}

	private View view(int id) {
		return activity.findViewById(id);
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	private void type(int id, String text) {
		((EditText) view(id)).setText(text);
	}

	private void click(int id) {
		view(id).performClick();
		// Runs whatever the click posted to the main thread before the test looks at the views.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void await(BooleanSupplier condition) throws InterruptedException {
		// Makes up to 100 rounds of 50 ms, about 5 seconds, idling the main looper each time so
		// replies posted to it are handled.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(condition.getAsBoolean());
	}

	/**
	 * True only when the centre is visible and its mobile line reads the fixed label followed by
	 * the given text.
	 */
	private boolean centreShows(String mobile) {
		return view(R.id.tivic_user_center).isShown() && text(R.id.tivic_user_center_mobile).equals(GalvolinString.user_center_mobile + mobile);
	}

	@Test
	public void centreShowsTheAccountAndOpensTheBindScreen() throws Exception {
		open("", null);
		BindTelFragment screen = (BindTelFragment) activity.getFragmentManager().findFragmentById(R.id.tivic_user_center_content);
		// The bind screen received the user id as a fragment argument.
		assertEquals(account.getString("account_id"), screen.arguments.getString("userId"));
		assertFalse(view(R.id.tivic_user_center).isShown());
		// With no subscriber id the one-key button stays hidden.
		assertEquals(View.GONE, view(R.id.tivic_one_key_bind_tel).getVisibility());
		click(R.id.tivic_user_back_btn_tel);
		assertTrue(centreShows(GalvolinString.mobile_not_bound));
		assertEquals(GalvolinString.user_center_account + account.getString("display_name"), text(R.id.tivic_user_center_name));
		assertEquals(GalvolinString.bind_mobile, text(R.id.tivic_user_center_mobile_btn));
	}

	@Test
	public void bindsWithTheCodeAfterACountdown() throws Exception {
		open("", null);
		type(R.id.tivic_user_bind_tel, "13800138000");
		click(R.id.tivic_obtain_verify_num);
		Button obtain = (Button) view(R.id.tivic_obtain_verify_num);
		// The button counts down from 60 seconds and stays unclickable until the countdown ends on
		// the plain reload label.
		assertEquals(GalvolinString.reload + 60 + GalvolinString.seconds, obtain.getText().toString());
		assertFalse(obtain.isClickable());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals(GalvolinString.reload, obtain.getText().toString());
		// The code is sent in the background, so the test waits until the server holds one for
		// this number.
		await(() -> server.codeFor("13800138000") != null);
		type(R.id.tivic_user_verify_num_edittext, server.codeFor("13800138000"));
		click(R.id.tivic_bind_mobile_immediately);
		await(() -> centreShows("13800138000"));
		assertEquals(GalvolinString.unbind_mobile, text(R.id.tivic_user_center_mobile_btn));
		assertEquals("13800138000", server.account(account.getString("account_id")).getString("mobile"));
	}

	@Test
	public void bindScreenRefusesAMalformedNumberAndShowsAWrongCodesMessage() throws Exception {
		open("", null);
		// 2380013800 starts with 2 and has 10 digits, so it fails isMobile. No code is requested
		// and the alert shows.
		type(R.id.tivic_user_bind_tel, "2380013800");
		click(R.id.tivic_obtain_verify_num);
		assertEquals(View.VISIBLE, view(R.id.tivic_user_bind_alert).getVisibility());
		// Editing the number hides the alert again.
		type(R.id.tivic_user_bind_tel, "13800138001");
		assertEquals(View.GONE, view(R.id.tivic_user_bind_alert).getVisibility());
		// Gives any stray request time to reach the server before checking that none came for the
		// bad number.
		Thread.sleep(300);
		assertNull(server.codeFor("2380013800"));
		type(R.id.tivic_user_verify_num_edittext, "123456");
		click(R.id.tivic_bind_mobile_immediately);
		// Binding with the wrong code fails, and the failure arrives as a toast carrying the
		// server's message.
		await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
	}

	private Dialog oneKeyBind() throws Exception {
		open("", "460001234567890");
		click(R.id.tivic_one_key_bind_tel);
		// One-key binding sends BIND, the account id and the subscriber id by SMS to a fixed
		// number, then shows a waiting dialog.
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("10690000", sms.getDestinationAddress());
		assertEquals("BIND " + account.getString("account_id") + " 460001234567890", sms.getText());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	@Test
	public void oneKeyBindEndsOnceTheServerHasTheSms() throws Exception {
		Dialog dialog = oneKeyBind();
		Thread.sleep(500);
		// The server links the sender's number to the account named in the SMS. The following 10
		// seconds of main-looper time let the activity learn of the binding.
		server.receiveSms("13912345678", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		await(() -> centreShows("13912345678") && !dialog.isShowing());
	}

	@Test
	public void oneKeyBindTimesOut() throws Exception {
		Dialog dialog = oneKeyBind();
		// When 30 seconds pass with no SMS reaching the server, the wait ends with the bind-failed
		// toast.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		await(() -> !dialog.isShowing());
		assertEquals(GalvolinString.mobile_bind_faild, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unbindSetsTheNameAndLogsIn() throws Exception {
		// A bound mobile makes open show the unbind screen.
		open("13700000000", null);
		type(R.id.tivic_user_unbind_username, "player_one");
		type(R.id.tivic_user_unbind_password, "secret1");
		click(R.id.tivic_user_unbind_submit);
		await(() -> centreShows(GalvolinString.mobile_not_bound));
		assertEquals(GalvolinString.user_center_account + "player_one", text(R.id.tivic_user_center_name));
		JSONObject onServer = server.account(account.getString("account_id"));
		// The server keeps the password as PasswordEncoder.encode gives it, and the session holds
		// a user with the same account id.
		assertEquals(PasswordEncoder.encode("secret1"), onServer.getString("password"));
		assertEquals(account.getString("account_id"), GalvolinController.getInstance().getUserSession().getUser().getUserId());
	}

	@Test
	public void unbindRefusesBadFieldsAndShowsTheServersMessage() throws Exception {
		server = PlatformServer.start();
		// Another account already holds taken_name, so that name passes the format check but the
		// server refuses it.
		server.tpLogin("xiaomi", "taken").put("username", "taken_name");
		open("13700000001", null);
		type(R.id.tivic_user_unbind_username, "fresh_name");
		// 12345 has 5 characters, one fewer than isPassword allows.
		type(R.id.tivic_user_unbind_password, "12345");
		click(R.id.tivic_user_unbind_submit);
		assertEquals(View.VISIBLE, view(R.id.tivic_user_unbind_password_alert).getVisibility());
		type(R.id.tivic_user_unbind_password, "123456");
		// 1taken starts with a digit, which isUsername refuses.
		type(R.id.tivic_user_unbind_username, "1taken");
		click(R.id.tivic_user_unbind_submit);
		assertEquals(View.VISIBLE, view(R.id.tivic_user_unbind_username_alert).getVisibility());
		type(R.id.tivic_user_unbind_username, "taken_name");
		click(R.id.tivic_user_unbind_submit);
		await(() -> "用户名已存在".equals(ShadowToast.getTextOfLatestToast()));
		// The refused name leaves the account's username empty on the server.
		assertEquals("", server.account(account.getString("account_id")).getString("username"));
	}
}
