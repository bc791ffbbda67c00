/*
 * Passes a user switch on to the subclass: the old user's logout and the new user's login each
 * hand over their User, and a failed login hands over nothing.
 */
package com.galvolin.event.handler;

import com.galvolin.entity.User;

public abstract class SwitchUserHandler {

	public final void handleOldUserLogout(User user) {
		onOldUserLogout(user);
	}

	public final void handleNewUserLogin(User user) {
		onNewUserLogin(user);
	}

	public final void handleLoginFailed() {
		onLoginFailed();
	}

	protected abstract void onUserCancel();

	protected abstract void onOldUserLogout(User user);

	protected abstract void onNewUserLogin(User user);

	protected abstract void onLoginFailed();
}
