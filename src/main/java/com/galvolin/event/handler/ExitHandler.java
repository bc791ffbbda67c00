/*
 * The final handle methods pass exit and cancel on to the subclass's onExit and onCancel.
 */
package com.galvolin.event.handler;

public abstract class ExitHandler {

	public final void handleExit() {
		onExit();
	}

	public final void handleCancel() {
		onCancel();
	}

	protected abstract void onExit();

	protected abstract void onCancel();
}
