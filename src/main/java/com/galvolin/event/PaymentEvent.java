/*
 * Carries a paid order's id, fixed at construction, to PaymentHandler.handlePaymentSuccess.
 */
package com.galvolin.event;

public class PaymentEvent {

	private final String orderId;

	public PaymentEvent(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderId() {
		return orderId;
	}
}
