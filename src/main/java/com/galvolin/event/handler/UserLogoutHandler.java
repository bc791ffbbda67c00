/*
 * Passes a successful logout, with the User who left, on to the subclass, or reports that no user
 * was logged in.
 */
package com.galvolin.event.handler;

import com.galvolin.entity.User;

public abstract class UserLogoutHandler {

	public final void handleLogoutSuccess(User user) {
		onLogoutSuccess(user);
	}

	public final void handleUserNotLogin() {
		onUserNotLogin();
	}

	protected abstract void onLogoutSuccess(User user);

	protected abstract void onUserNotLogin();
}
