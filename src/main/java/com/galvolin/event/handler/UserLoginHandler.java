package com.galvolin.event.handler;

import com.galvolin.entity.User;

/**
 * The game's callbacks for a login; the managers reach them through the handle methods.
 */
public abstract class UserLoginHandler {

	public final void handleLoginSuccess(User user) {
		onLoginSuccess(user);
	}

	public final void handleLoginFailed() {
		onLoginFailed();
	}

	protected abstract void onUserCancel();

	protected abstract void onLoginSuccess(User user);

	protected abstract void onLoginFailed();
}
