/*
 * Builds a payment request from six positional ActionScript arguments and hands it to the SDK
 * payment manager together with a result handler. Success (with its order id), failure,
 * unavailable token, server error and cancel are only logged, and processing does nothing. As a
 * result, ActionScript receives no event for any payment result. The activity is cached on first
 * use like in the other functions.
 */
package com.torvavio.ane.fun;

import android.app.Activity;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.event.PaymentEvent;
import com.galvolin.event.handler.PaymentHandler;
import com.galvolin.manager.PaymentManager;

public class PayFunction implements FREFunction {
	public static final String PLATFORM_FUNCTION_PAY = "platform_function_pay";
	/**
	 * The parameter named context hides this field inside call, which is why the field is reached
	 * through this.context.
	 */
	private Activity context = null;

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		Log.d("=start==PlatformPay===", PLATFORM_FUNCTION_PAY);
		try {
			if (this.context == null) {
				this.context = context.getActivity();
			}
			// Positional order is 0 product id, 1 name, 2 amount, 3 server id, 4 game user id, 5
			// extra. With fewer than six arguments an exception is thrown and caught below, and no
			// request is made.
			String productId = args[0].getAsString();
			String productName = args[1].getAsString();
			// The double from ActionScript is narrowed to float, so 6.0 stays 6.0f while 0.1
			// becomes the nearest float value.
			Float amount = new Float(args[2].getAsDouble());
			String serverId = args[3].getAsString();
			String gameUserId = args[4].getAsString();
			String gameExtra = args[5].getAsString();
			// The amount is not part of this log line.
			Log.d("======客户端传来的=====", productId + "||" + productName + "||" + serverId+ "||" + gameUserId+ "||" + gameExtra);

			/**
			 * 支付参数
			 */
			PaymentManager.PaymentRequest paymentReq = new PaymentManager.PaymentRequest();

			paymentReq.setProductId(productId);
			paymentReq.setProductName(productName);
			paymentReq.setAmount(amount);
			paymentReq.setServerId(serverId); // 游戏服务器ID
			paymentReq.setGameUserId(gameUserId); // 游戏用户ID
			paymentReq.setGameExtra(gameExtra); // 游戏扩展字段

			GalvolinPlatform
					.getInstance()
					.getPaymentManager()
					.requestPay(
							this.context,
							paymentReq,
							new PaymentHandler() {

								@Override
								protected void onPaymentSuccess(
										PaymentEvent paymentEvent) {		// 支付成功
									Log.d(PLATFORM_FUNCTION_PAY,
											"Payment Success , orderId : "
													+ paymentEvent.getOrderId());
								}

								@Override
								protected void onPaymentFailed() {		// 支付失败
									Log.d(PLATFORM_FUNCTION_PAY, "Payment Failed.");
								}

								@Override
								protected void onPaymentProcessing() { // 支付正在处理中
								}

								@Override
								protected void onUserTokenUnavailable() { // 用户的token不可用
									Log.d(PLATFORM_FUNCTION_PAY,
											"The token of user is unavailable.");
								}

								@Override
								protected void onServerError() {		// 服务器错误
									Log.d(PLATFORM_FUNCTION_PAY,
											"Payment Failed Cause Server Error.");
								}

								@Override
								protected void onUserCancel() {			// 用户取消支付
									Log.d(PLATFORM_FUNCTION_PAY, "User Cancel Payment.");
								}
							});

		} catch (Exception e) {
			// Any failure reading arguments or issuing the request ends here; the call still
			// returns null.
			Log.d("===Pay===Error: ",e.getMessage());
		}

		return null;
	}
}
