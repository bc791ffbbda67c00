package com.galvolin.engine.manager;

import android.app.Activity;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.entity.User;
import com.galvolin.event.handler.SwitchUserHandler;
import com.galvolin.event.handler.UserLoginHandler;
import com.galvolin.event.handler.UserLogoutHandler;
import com.galvolin.manager.UserManager;

/**
 * Keeps the handler that waits for a login, logout or switch, and the game role of the session;
 * the channel binding does the work in the do* methods.
 */
public abstract class AbstractUserManager {

	private Activity activityContext;
	private UserLoginHandler loginHandler;
	private UserLogoutHandler logoutHandler;
	private SwitchUserHandler switchHandler;
	private UserManager.GameUserInfo gameUserInfo;

	public void requestLogin(Activity context, UserLoginHandler handler) {
		activityContext = context;
		loginHandler = handler;
		switchHandler = null;
		doLogin();
	}

	public void requestLogout(UserLogoutHandler handler) {
		if (GalvolinController.getInstance().getUserSession().getUser() == null) {
			handler.handleUserNotLogin();
			return;
		}
		logoutHandler = handler;
		doLogout();
	}

	public void requestSwitchUser(Activity context, SwitchUserHandler handler) {
		activityContext = context;
		switchHandler = handler;
		doSwitchUser();
	}

	public void bindGameUserInfo(UserManager.GameUserInfo info) {
		gameUserInfo = info;
	}

	public void updateGameUserInfo(UserManager.GameUserInfo info) {
		gameUserInfo = info;
	}

	public UserManager.GameUserInfo getGameUserInfo() {
		return gameUserInfo;
	}

	protected Activity getActivityContext() {
		return activityContext;
	}

	protected void notifyLoginFailed() {
		if (switchHandler != null) {
			switchHandler.handleLoginFailed();
			switchHandler = null;
		} else if (loginHandler != null) {
			loginHandler.handleLoginFailed();
		}
	}

	/** Called by the controller; true when the login ended a switch of accounts. */
	public boolean handleLoginSuccess(User user) {
		if (switchHandler != null) {
			switchHandler.handleNewUserLogin(user);
			switchHandler = null;
			return true;
		}
		if (loginHandler != null)
			loginHandler.handleLoginSuccess(user);
		return false;
	}

	/** Called by the controller when the session ends; the game role goes with it. */
	public void handleLogout(User user) {
		gameUserInfo = null;
		if (switchHandler != null)
			switchHandler.handleOldUserLogout(user);
		else if (logoutHandler != null)
			logoutHandler.handleLogoutSuccess(user);
		logoutHandler = null;
	}

	protected abstract void requestAutoLogin();

	protected abstract void doLogin();

	protected abstract void doLogout();

	protected abstract void doSwitchUser();

	protected abstract void doGetInfo();
}
