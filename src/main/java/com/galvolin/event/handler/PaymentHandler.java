/*
 * The final handle methods pass payment success, with its PaymentEvent, payment failure and user
 * cancel on to the matching abstract hooks. A subclass has to implement all six hooks.
 */
package com.galvolin.event.handler;

import com.galvolin.event.PaymentEvent;

public abstract class PaymentHandler {

	public final void handlePaymentSuccess(PaymentEvent paymentEvent) {
		onPaymentSuccess(paymentEvent);
	}

	public final void handlePaymentFailed() {
		onPaymentFailed();
	}

	public final void handleUserCancel() {
		onUserCancel();
	}

	protected abstract void onPaymentSuccess(PaymentEvent paymentEvent);

	protected abstract void onPaymentFailed();

	protected abstract void onPaymentProcessing();

	protected abstract void onUserTokenUnavailable();

	protected abstract void onServerError();

	protected abstract void onUserCancel();
}
