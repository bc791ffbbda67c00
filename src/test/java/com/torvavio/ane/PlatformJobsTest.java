/*
 * Runs the platform functions end to end. Each test starts a PlatformServer, builds a fresh
 * extension context for a plain Activity, initialises the SDK and waits for its completion event.
 * It then calls functions by name and checks status events, log lines, the channel SDK's recorded
 * state, and the server's accounts and orders. Results arrive asynchronously, so waitFor idles the
 * main looper until a condition holds.
 */
package com.torvavio.ane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.engine.manager.impl.ActivityManagerImpl;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import platformserver.PlatformServer;

/** The platform functions (init, login, logout, switch, pay, game role, activity, exit), from the extension to the server stand-in and back. */
@RunWith(RobolectricTestRunner.class)
public class PlatformJobsTest {

	/**
	 * Holds status events as "code level" strings, added from callbacks.
	 */
	private final List<String> events = new CopyOnWriteArrayList<String>();
	private PlatformServer server;
	private Activity activity;
	private FREContext context;

	@Before
	public void setUp() throws Exception {
		server = PlatformServer.start();
		java.lang.reflect.Field functions = PlatformContext.class.getDeclaredField("functions");
		functions.setAccessible(true);
		// Clears PlatformContext's static function table so this context builds its own.
		functions.set(null, null);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		AndroidActivityWrapper.GetAndroidActivityWrapper().setActivity(activity);
		context = new PlatformExtension().createContext("");
		context.setStatusEventListener((code, level) -> events.add(code + " " + level));
		call("platform_function_init");
		// No other function is called until init has dispatched its completion.
		waitFor(() -> events.contains("sdk_init_complete 1"));
	}

	private FREObject call(String name, Object... args) throws Exception {
		FREObject[] objects = new FREObject[args.length];
		for (int i = 0; i < args.length; i++) {
			Object a = args[i];
			// Arguments are wrapped as Integers, Doubles or otherwise Strings, so any other type
			// throws ClassCastException on the cast.
			objects[i] = a instanceof Integer ? FREObject.newObject((Integer) a)
					: a instanceof Double ? FREObject.newObject((Double) a) : FREObject.newObject((String) a);
		}
		return context.getFunctions().get(name).call(context, objects);
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Makes up to 400 rounds of 25 ms, about 10 seconds.
		for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		assertTrue(condition.getAsBoolean());
	}

	private String login() throws Exception {
		events.clear();
		call("platform_function_login");
		waitFor(() -> events.stream().anyMatch(e -> e.startsWith("sdk_login_complete ")));
		// The event's level follows the 19-character "sdk_login_complete " prefix and holds
		// accountId|token.
		return events.stream().filter(e -> e.startsWith("sdk_login_complete ")).findFirst().get().substring(19);
	}

	private static boolean logged(String tag, String message) {
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.equals(message));
	}

	@Test
	public void loginDispatchesTheServersAccountAndToken() throws Exception {
		// The dispatched account id and token match what the server stored for a xiaomi login.
		String[] login = login().split("\\|");
		JSONObject account = server.account(login[0]);
		assertEquals(account.getString("token"), login[1]);
		assertEquals("xiaomi", account.getString("tp_name"));
	}

	@Test
	public void loginFailsOnAChannelFailureOrAnUnreachableServer() throws Exception {
		// A channel login result of -18006 makes the first attempt fail.
		MiCommplatform.setNextLoginResult(-18006);
		call("platform_function_login");
		waitFor(() -> ShadowLog.getLogsForTag("Login Failed.").size() == 1);
		String domain = com.galvolin.engine.controller.ControllerConfig.domain;
		// An unreachable domain makes the second attempt fail, and the finally block restores the
		// domain for later tests.
		com.galvolin.engine.controller.ControllerConfig.domain = "nowhere.test";
		try {
			call("platform_function_login");
			waitFor(() -> ShadowLog.getLogsForTag("Login Failed.").size() == 2);
		} finally {
			com.galvolin.engine.controller.ControllerConfig.domain = domain;
		}
		// Neither failure dispatched a login completion.
		assertTrue(events.stream().noneMatch(e -> e.startsWith("sdk_login_complete")));
	}

	@Test
	public void logoutEndsTheSessionThenSaysNobodyIsLoggedIn() throws Exception {
		login();
		call("platform_function_logOut");
		assertNull(GalvolinController.getInstance().getUserSession().getUser());
		assertTrue(logged("platform_function_logOut", "User Logout."));
		// A second logout finds no user and only logs that fact.
		call("platform_function_logOut");
		assertTrue(logged("platform_function_logOut", "You haven't Loged in."));
	}

	@Test
	public void switchAccountLogsInANewAccountAndDispatchesTheChange() throws Exception {
		String first = login();
		events.clear();
		call("platform_function_switch_account");
		waitFor(() -> events.contains("sdk_account_change 1"));
		// Switching logs the old user out and dispatches a new login whose account differs from
		// the first.
		String second = events.stream().filter(e -> e.startsWith("sdk_login_complete ")).findFirst().get();
		assertFalse(second.endsWith(first));
		assertTrue(logged("platform_function_switch_account", "Old User Logout."));
	}

	@Test
	public void payKeepsAnOrderAndSendsBackTheStateOfEachOutcome() throws Exception {
		login();
		// The role is bound and then updated, so the pay call must carry the later name, Paladin.
		call("platform_function_bind_user", "r1", "Knight", "s1", "Server 1", 3);
		call("platform_function_update_user", "r1", "Paladin", "s1", "Server 1", 4);
		// Each pair is a channel pay result and the order state the server must reach. -18006 sets
		// no result, so the SDK's default is used.
		int[][] outcomes = { { -18006, 1 }, { 0, 3 }, { -18004, 2 } };
		for (int[] outcome : outcomes) {
			// waitFor compares references, so a new MiBuyInfo object shows that this pay call
			// reached the SDK.
			MiBuyInfo before = MiCommplatform.getInstance().getLastBuyInfo();
			if (outcome[0] != -18006)
				MiCommplatform.setNextPayResult(outcome[0]);
			call("platform_function_pay", "p1", "Gems", 6.0, "s1", "r1", "extra");
			waitFor(() -> MiCommplatform.getInstance().getLastBuyInfo() != before);
			MiBuyInfo buy = MiCommplatform.getInstance().getLastBuyInfo();
			// The amount 6.0 reaches the SDK as 6.
			assertEquals(6, buy.getAmount());
			assertEquals("Paladin", buy.getExtraInfo().getString("roleName"));
			// The order sent to the SDK is kept on the server under its cp order id, together with
			// the product id.
			JSONObject order = server.order(buy.getCpOrderId());
			assertEquals("p1", order.getString("product_id"));
			// The server's order state changes after the SDK result, so it is polled.
			waitFor(() -> order.optInt("state") == outcome[1]);
		}
		assertTrue(logged("platform_function_pay", "Payment Failed."));
		// In the success log, order ids begin with GV.
		assertTrue(ShadowLog.getLogsForTag("platform_function_pay").stream()
				.anyMatch(l -> l.msg.startsWith("Payment Success , orderId : GV")));
		assertTrue(logged("platform_function_pay", "User Cancel Payment."));
	}

	@Test
	public void activityCallsAndAirStateChangesDriveTheLifecycle() throws Exception {
		ActivityManagerImpl activities = GalvolinController.getInstance().getActivityManager();
		call("platform_function_activity", 2);
		// Activity code 2 clears the active activity, 3 sets this one, and 4 tears the platform
		// down so its instance is null.
		assertNull(activities.getActiveActivity());
		call("platform_function_activity", 3);
		assertSame(activity, activities.getActiveActivity());
		// AIR's STOPPED and STARTED states act like codes 2 and 3.
		AndroidActivityWrapper.GetAndroidActivityWrapper().dispatchActivityState(AndroidActivityWrapper.ActivityState.STOPPED);
		assertNull(activities.getActiveActivity());
		AndroidActivityWrapper.GetAndroidActivityWrapper().dispatchActivityState(AndroidActivityWrapper.ActivityState.STARTED);
		assertSame(activity, activities.getActiveActivity());
		call("platform_function_activity", 4);
		assertNull(GalvolinPlatform.getInstance());
	}

	@Test
	public void exitAsksAndOnlyConfirmingEndsTheGame() throws Exception {
		call("platform_function_exit");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出游戏吗？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Cancelling the exit dialog leaves the activity running; only the positive button
		// finishes it.
		assertFalse(activity.isFinishing());
		call("platform_function_exit");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
