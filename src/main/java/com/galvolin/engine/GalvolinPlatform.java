/*
 * Base for the channel binding, kept as one static instance. init reads the asset settings, sets
 * up GalvolinController with the activity as active, then stores a new MIPlatformProxy. The base
 * constructor calls createManager, so the subclass fills the manager fields. Lifecycle calls mark
 * the controller's activity active on start and resume and clear it on pause and stop. exit asks
 * the player to confirm, and release drops the instance after releasing the toolbar manager.
 */
package com.galvolin.engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.engine.manager.AbstractPaymentManager;
import com.galvolin.engine.manager.AbstractToolBarManager;
import com.galvolin.engine.manager.AbstractUserManager;
import com.galvolin.engine.sdkproxy.MIPlatformProxy;
import com.galvolin.event.handler.ExitHandler;
import com.galvolin.utils.Debug;
import com.galvolin.utils.GalvolinString;

/**
 * The platform of the game: one instance, the channel's binding, made by init.
 */
public abstract class GalvolinPlatform {

	private static GalvolinPlatform instance;

	protected AbstractUserManager userManager;
	protected AbstractPaymentManager paymentManager;
	protected AbstractToolBarManager toolbarManager;

	public interface PlatformInitCompleteCallback {
		/** 0 when the platform is ready. */
		void onPlatformInitComplete(int eventCode);
	}

	/** Reads the settings, sets up the controller and makes the channel's binding. */
	public static void init(Activity activity, PlatformInitCompleteCallback callback) {
		GalvolinRunConfig conf;
		try {
			conf = new GalvolinRunConfig(activity);
		} catch (java.io.IOException e) {
			Debug.w(e);
			// Unreadable settings report code 1, and neither the controller nor the instance is
			// replaced.
			callback.onPlatformInitComplete(1);
			return;
		}
		// setGameActivityActive and UserSession reach the controller through
		// GalvolinController.getInstance(), which this call sets.
		GalvolinController.init(conf);
		GalvolinController.getInstance().getActivityManager().setActiveActivity(activity);
		instance = new MIPlatformProxy(conf, callback);
	}

	public static GalvolinPlatform getInstance() {
		return instance;
	}

	public static void release() {
		if (instance != null) {
			// A second release finds instance null and does nothing.
			instance.toolbarManager.release();
			instance = null;
		}
	}

	protected GalvolinPlatform(GalvolinRunConfig conf, PlatformInitCompleteCallback callback) {
		// Runs before the subclass's own field initializers, so createManager cannot rely on
		// fields that the subclass initializes.
		createManager();
	}

	protected abstract void createManager();

	public AbstractUserManager getUserManager() {
		return userManager;
	}

	public AbstractPaymentManager getPaymentManager() {
		return paymentManager;
	}

	public AbstractToolBarManager getToolbarManager() {
		return toolbarManager;
	}

	public void onActivityStart() {
		setGameActivityActive(true);
	}

	public void onActivityResume() {
		setGameActivityActive(true);
	}

	public void onActivityPause() {
		setGameActivityActive(false);
	}

	public void onActivityStop() {
		setGameActivityActive(false);
	}

	private void setGameActivityActive(boolean active) {
		GalvolinController controller = GalvolinController.getInstance();
		// The controller's context is the activity given to init through GalvolinRunConfig, which
		// is why the cast holds.
		controller.getActivityManager().setActiveActivity(active ? (Activity) controller.getContext() : null);
	}

	/** Asks the player to confirm; confirming ends the game's activity. */
	public void exit(final Activity activity, final ExitHandler handler) {
		// Not cancelable, so the back key cannot close it without a choice.
		new AlertDialog.Builder(activity).setTitle(GalvolinString.exit_title)
				.setMessage(GalvolinString.exit_message).setCancelable(false)
				.setPositiveButton(GalvolinString.confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						handler.handleExit();
						// The handler hears of the exit before the activity finishes.
						activity.finish();
					}
				}).setNegativeButton(GalvolinString.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						handler.handleCancel();
					}
				}).show();
	}
}
