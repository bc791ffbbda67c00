/*
 * Base for the binding's payments. requestPay stores the handler, adds the game role's username
 * when a role is bound, and calls doPay; the binding later reports the outcome through the notify
 * methods.
 */
package com.galvolin.engine.manager;

import android.app.Activity;

import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.event.PaymentEvent;
import com.galvolin.event.handler.PaymentHandler;
import com.galvolin.manager.PaymentManager;
import com.galvolin.manager.UserManager;

/**
 * Keeps the handler of the payment under way; the channel binding pays in doPay.
 */
public abstract class AbstractPaymentManager {

	private PaymentHandler paymentHandler;

	public void requestPay(Activity context, PaymentManager.PaymentRequest request, PaymentHandler handler) {
		// One handler is kept, so a new request replaces the previous one and later results go to
		// the newest.
		paymentHandler = handler;
		UserManager.GameUserInfo role = GalvolinPlatform.getInstance().getUserManager().getGameUserInfo();
		if (role != null)
			request.setGameUsername(role.getUsername());
		doPay(request);
	}

	protected void notifyPaySuccess(String orderId, String productId) {
		// Before any requestPay there is no handler, and a result is dropped.
		if (paymentHandler != null)
			paymentHandler.handlePaymentSuccess(new PaymentEvent(orderId));
	}

	protected void notifyPayFailed() {
		if (paymentHandler != null)
			paymentHandler.handlePaymentFailed();
	}

	protected void notifyCancelPay() {
		if (paymentHandler != null)
			paymentHandler.handleUserCancel();
	}

	protected abstract void doPay(PaymentManager.PaymentRequest request);

	public abstract void notifyActivityPayResult(int responseCode, String orderId, String productId);
}
