/*
 * Calls the platform extension's functions by name through an FREContext made per test for a
 * GameActivity, and checks their effects through Robolectric shadows. The effects covered are log
 * lines, network type, vibration, dialogs and the status events they dispatch, the installer
 * intent, the download-and-install upgrade against a local HttpServer, the notification service
 * and memory figures. The static function table is cleared before each context is made, and status
 * events are collected as "code level" strings.
 */
package com.torvavio.ane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.com.leworld.torvavio.GetVersionCode;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.solvefen.ane.ANEUpdateInit;
import com.sun.net.httpserver.HttpServer;

import example.GameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class DeviceFunctionsTest {

	/**
	 * Holds status events as "code level" strings. A copy-on-write list tolerates events added
	 * from other threads.
	 */
	private final List<String> events = new CopyOnWriteArrayList<>();
	private GameActivity activity;
	private FREContext ctx;

	@Before
	public void setUp() throws Exception {
		// PlatformContext holds its function table in a private static field. Setting it to null
		// makes the new context build the table again.
		Field functions = PlatformContext.class.getDeclaredField("functions");
		functions.setAccessible(true);
		functions.set(null, null);
		activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		// The extension reaches the activity through the AIR wrapper, so the wrapper must point at
		// this test's activity before any call.
		AndroidActivityWrapper.GetAndroidActivityWrapper().setActivity(activity);
		ctx = new PlatformExtension().createContext("");
		ctx.setStatusEventListener((code, level) -> events.add(code + " " + level));
	}

	@After
	public void tearDown() {
		ctx.dispose();
	}

	private FREObject call(String name, Object... args) throws Exception {
		FREObject[] objects = new FREObject[args.length];
		for (int i = 0; i < args.length; i++) {
			// Integers and Booleans are wrapped as such. Anything else is cast to String, so any
			// other type throws ClassCastException.
			objects[i] = args[i] instanceof Integer ? FREObject.newObject((Integer) args[i])
					: args[i] instanceof Boolean ? FREObject.newObject((Boolean) args[i]) : FREObject.newObject((String) args[i]);
		}
		return ctx.getFunctions().get(name).call(ctx, objects);
	}

	private static void await(BooleanSupplier done) throws InterruptedException {
		boolean ok = false;
		// Makes up to 500 rounds of 20 ms, about 10 seconds, idling the main looper between checks
		// so posted callbacks run.
		for (int i = 0; i < 500 && !(ok = done.getAsBoolean()); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(ok);
	}

	private void press(int button) {
		// Clicks a button of the latest alert dialog, then runs whatever that click posted.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void logAndStatisticsWriteLogLines() throws Exception {
		call("platform_function_log", "hello");
		// Called without its argument, log writes a fixed error line instead.
		call("platform_function_log");
		call("platform_function_statistics");
		assertEquals("hello", ShadowLog.getLogsForTag("torvavio").get(0).msg);
		assertEquals("===error=====", ShadowLog.getLogsForTag("torvavio").get(1).msg);
		assertEquals(1, ShadowLog.getLogsForTag("===PlatformStatistics===").size());
	}

	@Test
	public void connectivityTellsWifiFromMobile() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
			shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
			// Wi-Fi gives "1", mobile gives "0", and no active network gives a null result.
			assertEquals(type == ConnectivityManager.TYPE_WIFI ? "1" : "0", call("platform_function_connectivity").getAsString());
		}
		shadowOf(cm).setActiveNetworkInfo(null);
		assertNull(call("platform_function_connectivity"));
	}

	@Test
	public void vibrateAndCancel() throws Exception {
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		call("platform_function_vibrate", 500);
		assertTrue(shadowOf(vibrator).isVibrating());
		// The argument is the vibration time in milliseconds.
		assertEquals(500, shadowOf(vibrator).getMilliseconds());
		call("platform_function_vibrate_cancel");
		assertFalse(shadowOf(vibrator).isVibrating());
	}

	@Test
	public void alertDispatchesTheAnswer() throws Exception {
		call("platform_function_alert", "Save?");
		assertEquals("Save?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		press(AlertDialog.BUTTON_POSITIVE);
		call("platform_function_alert", "Quit?");
		press(AlertDialog.BUTTON_NEGATIVE);
		// The positive button dispatches alert with level 1 and the negative button with level 0.
		assertEquals(List.of("alert 1", "alert 0"), events);
	}

	@Test
	public void installOpensTheInstallerOrReportsMissingPath() throws Exception {
		call("platform_function_install_apk", "/sdcard/game.apk");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.fromFile(new File("/sdcard/game.apk")), intent.getData());
		// Installing views the file's URI with the APK MIME type, which hands the file to the
		// package installer.
		assertEquals("application/vnd.android.package-archive", intent.getType());
		call("platform_function_install_apk");
		// Without a path, a single error event with level torvavio is dispatched.
		assertEquals(List.of("参数提供错误！ torvavio"), events);
	}

	@Test
	public void upgradeDownloadsAndInstallsOrIsPutOff() throws Exception {
		// 1000 zero bytes serve as the file body; only its length is checked.
		byte[] apk = new byte[1000];
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/game.apk", exchange -> {
			// with a query the length is left out, as a chunked answer
			exchange.sendResponseHeaders(200, exchange.getRequestURI().getQuery() == null ? apk.length : 0);
			exchange.getResponseBody().write(apk);
			exchange.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk";
		// The arguments are URL, file name, title, message, current version and new version. The
		// dialog text is built from the two versions.
		call("platform_function_upgrade_apk", url, "game.apk", "Update", "Now?", "1.0.36", "1.0.37");
		assertEquals("当前版本:1.0.36, 发现新版本:1.0.37, 是否更新?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("com.updategame.service", activity.startedServices.get(0).getAction());
		Intent[] installer = new Intent[1];
		await(() -> (installer[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		// The file lands in the external storage directory under the given name, where
		// DownloadApkThread puts it.
		File file = new File(Environment.getExternalStorageDirectory(), "game.apk");
		assertEquals(Uri.fromFile(file), installer[0].getData());
		assertEquals(apk.length, Files.readAllBytes(file.toPath()).length);
		// After the installer starts, the progress dialog shows 100 and is closed.
		assertEquals(100, ANEUpdateInit.progressDialog.getProgress());
		assertFalse(ANEUpdateInit.progressDialog.isShowing());
		// a failed download closes its dialog, and the next one runs, with or without a length
		call("platform_function_upgrade_apk", url.replace("game", "none"), "game.apk", "Update", "Now?", "1.0.36", "1.0.37");
		press(AlertDialog.BUTTON_POSITIVE);
		await(() -> !ANEUpdateInit.progressDialog.isShowing());
		// The query makes the server send a chunked body with no length, and the download must
		// still finish and open the installer.
		call("platform_function_upgrade_apk", url + "?chunked", "game.apk", "Update", "Now?", "1.0.36", "1.0.37");
		press(AlertDialog.BUTTON_POSITIVE);
		await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null);
		await(() -> !ANEUpdateInit.progressDialog.isShowing());
		server.stop(0);
		// Putting the update off dispatches UPDATE_ANE_CANCEL, and these arguments are never
		// downloaded.
		call("platform_function_upgrade_apk", "u", "f", "t", "m", "1", "2");
		press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("UPDATE_ANE_CANCEL sucess", events.get(events.size() - 1));
	}

	@Test
	public void serverShowsTheSentTextAndStops() throws Exception {
		call("platform_function_init_server");
		// Starting after init dispatches start with level 1 twice and leaves NotificationService
		// running.
		call("platform_function_start_server", true);
		assertTrue(activity.running.containsKey(NotificationService.class.getName()));
		assertEquals(List.of("start 1", "start 1"), events);
		// Sending posts a notification whose text is the argument. It appears asynchronously,
		// hence the wait.
		call("platform_function_send_server", "Energy full");
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		await(() -> shadowOf(nm).getAllNotifications().stream()
				.anyMatch(n -> "Energy full".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))));
		call("platform_function_start_server", false);
		// Starting with false stops the service, leaving nothing running.
		assertTrue(activity.running.isEmpty());
	}

	@Test
	public void memoryInBytes() throws Exception {
		String first = Files.readAllLines(Paths.get("/proc/meminfo")).get(0);
		// total is expected to be the digits of the first /proc/meminfo line, read as kilobytes,
		// times 1024, so 2048 kB gives 2097152. remain is expected to be availMem unchanged.
		assertEquals(String.valueOf(Long.parseLong(first.replaceAll("\\D", "")) * 1024), call("platform_function_avial_memory", "total").getAsString());
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		info.availMem = 123456789L;
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
		assertEquals("123456789", call("platform_function_avial_memory", "remain").getAsString());
	}

	@Test
	public void versionCodeIsPrinted() {
		// GetVersionCode prints to standard output, so the output is captured and the original
		// stream restored before asserting.
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes));
		GetVersionCode.main(new String[0]);
		System.setOut(out);
		assertEquals("1.0.36", bytes.toString().trim());
	}
}
