/*
 * Runs a script of extension calls against a Robolectric game activity and prints what each call
 * caused. run starts the activity, hands it to the wrapper and creates the extension context. For
 * each script line it then presses a dialog button, delivers a lifecycle state or calls the named
 * function. settle then idles the main looper and polls report. The fields remember what was
 * already reported, so each report lists only what is new.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.torvavio.ane.PlatformExtension;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLog.LogItem;
import org.robolectric.shadows.ShadowVibrator;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * Plays AIR's part: loads the extension into the game's activity and calls the functions named in the
 * file given by -Dcalls, one call a line (name, then arguments separated by spaces), printing what each does.
 * Lines "press positive|negative" press a button of the showing dialog; "state RESUMED" (etc.) delivers
 * an activity state change.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleCalls {

	/**
	 * Status events from the listener, drained by report under the list's lock.
	 */
	private final List<String> events = Collections.synchronizedList(new ArrayList<>());
	/**
	 * Compared by identity, so each dialog, notification, service intent or the finishing activity
	 * is reported once, even when it equals another object.
	 */
	private final Set<Object> seen = Collections.newSetFromMap(new IdentityHashMap<>());
	private GameActivity activity;
	/**
	 * Service class names running at the previous report; a name missing from the next snapshot is
	 * printed as stopped.
	 */
	private Set<String> running = Set.of();
	private String vibrator = "off";
	/**
	 * Count of log entries already printed; it is set after setup, so earlier logs are not shown.
	 */
	private int logsSeen;

	@Test
	public void run() throws Exception {
		activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		AndroidActivityWrapper.GetAndroidActivityWrapper().setActivity(activity);
		platformserver.PlatformServer.start();
		logsSeen = ShadowLog.getLogs().size();
		PlatformExtension extension = new PlatformExtension();
		extension.initialize();
		FREContext context = extension.createContext("");
		context.setStatusEventListener((code, level) -> events.add("event: " + code + " " + level));
		// Defaults to example/calls.txt when the property is absent.
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "example/calls.txt")))) {
			// A blank line splits to one empty word, which the check below skips along with #
			// comment lines.
			String[] words = line.trim().split(" +");
			if (words[0].isEmpty() || words[0].startsWith("#")) {
				continue;
			}
			System.out.println("> " + line.trim());
			if (words[0].equals("press")) {
				// Any word other than positive presses the negative button of the newest dialog.
				Dialog dialog = ShadowDialog.getLatestDialog();
				((AlertDialog) dialog).getButton(words[1].equals("positive") ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
			} else if (words[0].equals("state")) {
				AndroidActivityWrapper.GetAndroidActivityWrapper().dispatchActivityState(AndroidActivityWrapper.ActivityState.valueOf(words[1]));
			} else {
				FREObject[] args = new FREObject[words.length - 1];
				for (int i = 1; i < words.length; i++) {
					args[i - 1] = argument(words[i]);
				}
				FREFunction function = context.getFunctions().get(words[0]);
				if (function == null) {
					System.out.println("  no such function");
					continue;
				}
				FREObject result = function.call(context, args);
				System.out.println("  returned: " + (result == null ? "null" : result.getAsString()));
			}
			settle();
		}
	}

	/**
	 * Tries boolean, int, double, then string: "7" becomes an int, "2147483648" overflows int and
	 * becomes a double, "1e3" becomes the double 1000.0, and "abc" stays a string.
	 */
	private static FREObject argument(String word) throws Exception {
		if (word.equals("true") || word.equals("false")) {
			return FREObject.newObject(Boolean.parseBoolean(word));
		}
		try {
			return FREObject.newObject(Integer.parseInt(word));
		} catch (NumberFormatException e) {
			try {
				return FREObject.newObject(Double.parseDouble(word));
			} catch (NumberFormatException e2) {
				return FREObject.newObject(word);
			}
		}
	}

	/** Runs the main looper and prints what comes until nothing new has come for 1.5 s (at most 15 s). */
	private void settle() throws InterruptedException {
		// A step that prints sets quiet to 0, which the loop update makes 1, so 29 further silent
		// 50 ms steps end the wait.
		for (int step = 0, quiet = 0; step < 300 && quiet < 30; step++, quiet++) {
			shadowOf(Looper.getMainLooper()).idle();
			for (String out : report()) {
				System.out.println("  " + out);
				quiet = 0;
			}
			Thread.sleep(50);
		}
	}

	/** What happened since the last report: events, dialogs, activities and services started, notifications. */
	private List<String> report() {
		List<String> out = new ArrayList<>();
		List<LogItem> logs = ShadowLog.getLogs();
		// The first argument is read before the assignment, so the sublist holds just the new
		// entries and logsSeen moves to the end.
		for (LogItem item : logs.subList(logsSeen, logsSeen = logs.size())) {
			System.out.println("  log " + item.tag + ": " + item.msg); // printed, but not waited for
		}
		if (activity.isFinishing() && seen.add(activity)) {
			out.add("game activity finishing");
		}
		// Copies and clears under the list's lock, so an event added in between is neither lost
		// nor printed twice.
		synchronized (events) {
			out.addAll(events);
			events.clear();
		}
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (seen.add(dialog)) {
				CharSequence message = dialog instanceof AlertDialog ? shadowOf((AlertDialog) dialog).getMessage() : "";
				out.add("dialog: " + shadowOf(dialog).getTitle() + " | " + message);
			}
		}
		Application app = RuntimeEnvironment.getApplication();
		// getNextStartedActivity removes each intent it returns, so this loop drains the queue.
		for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
			out.add("activity started: " + describe(intent));
		}
		for (Intent intent : activity.startedServices) {
			if (seen.add(intent)) {
				out.add("service started: " + describe(intent));
			}
		}
		for (String name : running) {
			if (!activity.running.containsKey(name)) {
				out.add("service stopped: " + name);
			}
		}
		running = new HashSet<>(activity.running.keySet());
		ShadowVibrator vibration = shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));
		String now = vibration.isVibrating() ? "on " + vibration.getMilliseconds() + " ms" : "off";
		// Prints only a change, for example from off to on 100 ms; the starting state is off.
		if (!now.equals(vibrator)) {
			out.add("vibrator: " + (vibrator = now));
		}
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			if (seen.add(n)) {
				out.add("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " | " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
			}
		}
		return out;
	}

	/**
	 * Joins action, data and the short component name, each only when present; an intent with none
	 * of them gives an empty string.
	 */
	private static String describe(Intent intent) {
		return (intent.getAction() == null ? "" : intent.getAction() + " ") + (intent.getData() == null ? "" : intent.getData() + " ")
				+ (intent.getComponent() == null ? "" : intent.getComponent().flattenToShortString());
	}
}
