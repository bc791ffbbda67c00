/*
 * Connects the engine's platform hooks to the MiCommplatform SDK. The constructor initializes the
 * SDK from the run config, then reports init completion from a new thread, and createManager wires
 * in the three inner managers. Login runs miLogin, and on code 0 it exchanges the SDK uid and
 * session id with the game server through TPLoginRequest before telling the controller. Payment
 * first creates a server order, then starts miUniPay with that order id, maps the SDK result code
 * to a notification and an order state, and reports that state back with UpdateOrderRequest. The
 * toolbar calls do nothing.
 */
package com.galvolin.engine.sdkproxy;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.engine.GalvolinRunConfig;
import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.engine.manager.AbstractPaymentManager;
import com.galvolin.engine.manager.AbstractToolBarManager;
import com.galvolin.engine.manager.AbstractUserManager;
import com.galvolin.manager.PaymentManager;
import com.galvolin.network.CreateOrderRequest;
import com.galvolin.network.TPLoginRequest;
import com.galvolin.network.UpdateOrderRequest;
import com.galvolin.utils.Debug;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppType;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.ScreenOrientation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MIPlatformProxy extends GalvolinPlatform {

	public MIPlatformProxy(GalvolinRunConfig conf,
			final PlatformInitCompleteCallback callback) {
		super(conf, callback);

		// The app id and key come from the run config's extra attributes "miAppId" and "miAppKey".
		// MiCommplatform.Init runs on the calling thread, before the completion callback is
		// scheduled.
		MiAppInfo appInfo = new MiAppInfo();
		appInfo.setAppId(conf.getExtraAttribute("miAppId"));
		appInfo.setAppKey(conf.getExtraAttribute("miAppKey"));
		Log.e("MI", conf.getExtraAttribute("miAppId"));
		appInfo.setAppType(MiAppType.online);
		// screen orientation 2 means landscape
		appInfo.setOrientation(conf.getScreenOrientation() == 2 ? ScreenOrientation.horizontal
				: ScreenOrientation.vertical);
		MiCommplatform.Init(conf.getContext(), appInfo);

		// The callback runs on a separate thread, so the constructor returns before
		// onPlatformInitComplete runs. The status passed is always 0 and does not depend on Init.
		new Thread() {
			public void run() {
				if (callback != null)
					callback.onPlatformInitComplete(0);
			}
		}.start();
	}

	@Override
	protected void createManager() {
		userManager = new UserManagerProxy();
		paymentManager = new PaymentManagerProxy();
		toolbarManager = new ToolBarManagerProxy();
	}

	/**
	 * Each payment needs two server round trips around the SDK purchase: one creates the order,
	 * and one records its final state.
	 */
	private class PaymentManagerProxy extends AbstractPaymentManager {

		@Override
		protected void doPay(final PaymentManager.PaymentRequest request) {

			// The order is created under the "xiaomi" channel, and the SDK pay screen opens only
			// after the server returns an order id. If order creation fails, the flow goes
			// straight to notifyPayFailed without touching the SDK.
			new CreateOrderRequest("xiaomi", request) {

				@Override
				protected void onCreateOrderSuccess(final String orderId,
						JSONObject config) {
					// The pay call below casts this context to Activity, so whichever context is
					// chosen, the active activity or the controller's own, must be an Activity.
					Context context = GalvolinController.getInstance()
							.getActivityManager().getActiveActivity();
					if(context == null)
						context = GalvolinController.getInstance().getContext();
					Log.e("MI", "OrderID" + orderId);
									
					MiBuyInfo miBuyInfo = new MiBuyInfo();
					miBuyInfo.setCpOrderId(orderId);
					miBuyInfo.setCpUserInfo("usr_info");
					miBuyInfo.setAmount((int) request.getAmount());
					// Only roleName, roleId and serverName come from the request. The other four
					// bundle entries are constants.
					Bundle mBundle = new Bundle();
					mBundle.putString("balance", "0");  			//当前用户余额
					mBundle.putString("vip", "0");                 //VIP等级
					mBundle.putString("lv", "0");                  //角色等级
					mBundle.putString("partyName", "X");  	        //工会、帮派
					mBundle.putString("roleName", request.getGameUsername());  			//角色名称
					mBundle.putString("roleId", request.getGameUserId());  				//角色id号
					mBundle.putString("serverName", request.getServerId());
					miBuyInfo.setExtraInfo(mBundle); //设置用户信息	

					MiCommplatform.getInstance().miUniPay((Activity)context, miBuyInfo,
						new OnPayProcessListener() {
							@Override
							public void finishPayProcess(int code) {
								// Code 0 maps to success and state 3, and -18004 maps to cancel
								// and state 2. Every other code, including -18006 and -18003, maps
								// to notifyPayFailed and state 1. For example, code -18004 calls
								// notifyCancelPay and sends state 2.
								int state = 1;
								switch (code) {
								case -18006:
									PaymentManagerProxy.this.notifyPayFailed();
									state = 1;
									break;
									
								case -18004:
									PaymentManagerProxy.this.notifyCancelPay();
									state = 2;
									break;
									
								case -18003:
									PaymentManagerProxy.this.notifyPayFailed();
									state = 1;
									break;
									
								case 0:
									PaymentManagerProxy.this.notifyPaySuccess(orderId, request.getProductId());
									state = 3;
									break;		
								
								default:
									PaymentManagerProxy.this.notifyPayFailed();
									state = 1;
									break;
								}
								// The update is sent for every outcome, including cancel and
								// failure, so the created order always gets a final state. The
								// update's own success or failure is only logged and never reaches
								// the payment listeners.
								new UpdateOrderRequest(orderId, state){

									@Override
									protected void onUpdateOrderSuccess() {
										Debug.i("MI-Pay", "onUpdateOrderSuccess");
									}

									@Override
									protected void onUpdateOrderFailed(
											int errorCode, String errorMessage) {
										Debug.i("MI-Pay", "onUpdateOrderFailed : " + errorCode);
									}
									
								}.connect();
							}
							
				});
					
				}

				@Override
				protected void onCreateOrderFailed(int errorCode,
						String errorMessage) {
					PaymentManagerProxy.this.notifyPayFailed();
				}
				
			}.connect();
			
		}

		@Override
		public void notifyActivityPayResult(int responseCode, String orderId,
				String productId) {
			
		}
		
	}

	/**
	 * show, hide and release are all empty.
	 */
	private class ToolBarManagerProxy extends AbstractToolBarManager {

		@Override
		public void show() {

		}

		@Override
		public void hide() {

		}

		@Override
		public void release() {
		}

	}

	private class UserManagerProxy extends AbstractUserManager {
		/**
		 * Auto-login has no silent path and runs the same SDK login as an explicit login.
		 */
		@Override
		protected void requestAutoLogin() {
			doLogin();
		}

		@Override
		protected void doLogin() {
			MiCommplatform.getInstance().miLogin(getActivityContext(),
					new OnLoginProcessListener() {
						public void finishLoginProcess(int code,
								MiAccountInfo accountInfo) {
							Log.e("MI", "finishLoginProcess " + code);
							// Only code 0 continues. The three listed negative codes and the
							// default case all end in notifyLoginFailed, and return and break act
							// alike here because nothing follows the switch.
							switch (code) {
							case -18006:
								UserManagerProxy.this.notifyLoginFailed();
								return;
								
							case -102:
								UserManagerProxy.this.notifyLoginFailed();
								return;
								
							case -12:
								UserManagerProxy.this.notifyLoginFailed();
								return;

							case 0:
								// The numeric uid is sent as the decimal string "tp_uid", and the
								// SDK session id is the token for the server-side login. Success
								// is reported to the controller's notifyTokenLoginSuccess rather
								// than through this manager.
								long uid = accountInfo.getUid();
								String token = accountInfo.getSessionId();
								Map<String, String> paramMap = new HashMap<String, String>();
								paramMap.put("tp_uid", uid + "");

								new TPLoginRequest("xiaomi", token, paramMap) {
									@Override
									protected void onLoginSuccess(
											String accountId,
											String displayUserName,
											String token, String tpName,
											String tpUserId) {
										GalvolinController.getInstance()
												.notifyTokenLoginSuccess(
														accountId,
														displayUserName,
														token, tpName, tpUserId);
									}

									@Override
									protected void onLoginFailed(
											String errorMessage) {
										UserManagerProxy.this.notifyLoginFailed();
									}
								}.connect();
								break;
								
							default:
								UserManagerProxy.this.notifyLoginFailed();
								break;
							}
							
						}
					});
		}

		@Override
		protected void doLogout() {
			Log.e("MI", "Logout");
			// Logout only clears the engine's user session and makes no SDK call.
			GalvolinController.getInstance().getUserSession().requestLogout();
		}

		@Override
		protected void doSwitchUser() {
			// Logging out first clears the old session before the new SDK login starts.
			doLogout();
			doLogin();
		}

		@Override
		protected void doGetInfo() {

		}

	}

}
