/*
 * Each public final handle method calls its abstract hook, so a subclass supplies only its
 * reaction to login, logout and account change.
 */
package com.galvolin.event.handler;

public abstract class AccountEventHandler {

	public final void handleAccountLogin() {
		onAccountLogin();
	}

	public final void handleAccountLogout() {
		onAccountLogout();
	}

	public final void handleAccountChange() {
		onAccountChange();
	}

	protected abstract void onAccountLogout();

	protected abstract void onAccountLogin();

	protected abstract void onAccountChange();
}
