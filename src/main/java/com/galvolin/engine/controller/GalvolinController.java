/*
 * init builds the single instance from the settings and copies testMode and domain into
 * ControllerConfig. Both notify*LoginSuccess methods reduce a login to a User of account id and
 * token. They pass it to UserSession.login, which informs the user manager and, when one is
 * registered, the toolbar's account handler; requestLogout does the reverse. These calls go
 * through GalvolinPlatform's instance, so they need GalvolinPlatform.init to have run.
 */
package com.galvolin.engine.controller;

import android.content.Context;

import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.engine.GalvolinRunConfig;
import com.galvolin.engine.manager.impl.ActivityManagerImpl;
import com.galvolin.entity.User;
import com.galvolin.event.handler.AccountEventHandler;
import com.galvolin.utils.Debug;

/**
 * Holds the platform's settings and the session of the logged-in user, and hands each login and
 * logout on to the user manager's waiting handler and to the registered AccountEventHandler.
 */
public class GalvolinController {

	/**
	 * Static, so ControllerConfig.getApiUrl can read it without an instance.
	 */
	public static boolean testMode;

	private static GalvolinController instance;

	private final GalvolinRunConfig config;
	private final ActivityManagerImpl activityManager = new ActivityManagerImpl();
	private final UserSession userSession = new UserSession();

	private GalvolinController(GalvolinRunConfig config) {
		this.config = config;
	}

	public static void init(GalvolinRunConfig config) {
		instance = new GalvolinController(config);
		// parseBoolean ignores case and gives false for null, so a missing testMode is false and
		// TRUE counts as true.
		testMode = Boolean.parseBoolean(config.getExtraAttribute("testMode"));
		ControllerConfig.testing = testMode;
		// Null when the settings have no domain.
		ControllerConfig.domain = config.getExtraAttribute("domain");
	}

	public static GalvolinController getInstance() {
		return instance;
	}

	public ActivityManagerImpl getActivityManager() {
		return activityManager;
	}

	public Context getContext() {
		return config.getContext();
	}

	public String getAppId() {
		return config.getExtraAttribute("appId");
	}

	public String getAppKey() {
		return config.getExtraAttribute("appKey");
	}

	public GalvolinRunConfig getConfig() {
		return config;
	}

	public UserSession getUserSession() {
		return userSession;
	}

	/** A channel account logged in on the platform's server. */
	public void notifyTokenLoginSuccess(String accountId, String displayUserName, String token,
			String tpName, String tpUserId) {
		Debug.i("GalvolinController", "token login " + displayUserName + " " + tpName + ":" + tpUserId + " -> " + accountId);
		// Of the arguments, only accountId and token reach the session.
		userSession.login(new User(accountId, token));
	}

	/** A platform account logged in under its own username. */
	public void notifyNormalLoginSuccess(String mobile, String displayUserName, String password,
			String accountId, String username, String token) {
		Debug.i("GalvolinController", "normal login " + displayUserName + " -> " + accountId);
		userSession.login(new User(accountId, token));
	}

	public void notifyUnbindMobileSuccess(String mobile) {
		Debug.i("GalvolinController", "mobile unbound : " + mobile);
	}

	public static class UserSession {

		private User user;

		public User getUser() {
			return user;
		}

		/**
		 * The user is stored before the handlers run, so they see the new session. A login that
		 * ended a switch fires handleAccountChange; any other login fires handleAccountLogin.
		 */
		void login(User newUser) {
			user = newUser;
			GalvolinPlatform platform = GalvolinPlatform.getInstance();
			boolean switched = platform.getUserManager().handleLoginSuccess(newUser);
			AccountEventHandler accountHandler = platform.getToolbarManager().getAccountEventHandler();
			if (accountHandler != null) {
				if (switched)
					accountHandler.handleAccountChange();
				else
					accountHandler.handleAccountLogin();
			}
		}

		public void requestLogout() {
			User oldUser = user;
			if (oldUser == null)
				return;
			// Cleared before the handlers run, so getUser is null inside them and a second call
			// returns at once.
			user = null;
			GalvolinPlatform platform = GalvolinPlatform.getInstance();
			platform.getUserManager().handleLogout(oldUser);
			AccountEventHandler accountHandler = platform.getToolbarManager().getAccountEventHandler();
			if (accountHandler != null)
				accountHandler.handleAccountLogout();
		}
	}
}
