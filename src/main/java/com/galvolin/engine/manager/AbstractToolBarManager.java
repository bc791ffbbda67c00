/*
 * Holds the one AccountEventHandler that UserSession notifies of logins, switches and logouts;
 * show, hide and release are left to the binding.
 */
package com.galvolin.engine.manager;

import android.content.Context;

import com.galvolin.event.handler.AccountEventHandler;

public abstract class AbstractToolBarManager {

	private AccountEventHandler accountEventHandler;

	public void registerAccountEvent(Context context, AccountEventHandler handler) {
		accountEventHandler = handler;
	}

	/**
	 * Null until registerAccountEvent runs.
	 */
	public AccountEventHandler getAccountEventHandler() {
		return accountEventHandler;
	}

	public abstract void show();

	public abstract void hide();

	public abstract void release();
}
