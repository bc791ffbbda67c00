/*
 * Runs a background thread that, once a second, takes the pending message from
 * PlatformExtension.Msg and shows it as a status bar notification that opens
 * PlatformExtension.appClass. Other code hands over a message by setting that static field, and
 * the value "none" means nothing is pending. onCreate starts the worker and sends a "start" status
 * event to ActionScript. onDestroy clears mSend, so the loop ends after its current sleep.
 */
package com.torvavio.ane;

import air.com.leworld.torvavio.R;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * 消息推送的Service
 */
public class NotificationService extends Service {

	private Boolean mSend = true;
	private int mCount = 0;

	/** 通知管理器. */
	private NotificationManager notificationMgr;

	/** 后台运行的线程. */
	private Thread mThread;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// 取得通知管理器
		notificationMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// 显示初始显示Message
		displayNotificationMessage("starting Background Service");

		// 启动后台处理线程
		if (mThread == null || !mSend) {
			mSend = true;
			mThread = new Thread(null, new ServiceWorker(), "BackgroundSercie");
			mThread.start();
		}
		// Skipped while no extension context has been stored, so the start event is then not
		// delivered.
		if (PlatformExtension.extensionContext != null) {
			PlatformExtension.extensionContext.dispatchStatusEventAsync("start", "1");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 线程停止
		mSend = false;
	}

	/**
	 * 显示消息的实现处理
	 */
	private void displayNotificationMessage(String message) {
		// Reference comparison, which matches the interned "none" literal that the worker and
		// PlatformExtension store.
		if (message != "none") {
			Log.d("torvavio", message);
			mCount++;
			Notification notification = new Notification(R.drawable.air_72px_mobile_eula, message,
					System.currentTimeMillis());
			notification.setLatestEventInfo(this, "商战新世纪", message, PendingIntent.getActivity(this, 0, new Intent(
					PlatformExtension.appContext, PlatformExtension.appClass), 0));
			// The drawable id doubles as the notification id, so each new message replaces the one
			// already on screen.
			notificationMgr.notify(R.drawable.air_72px_mobile_eula, notification);
		}
	}

	/**
	 * 后台执行的线程
	 */
	class ServiceWorker implements Runnable {

		@Override
		public void run() {
			// Checked once per second, so a stop takes effect up to a second after onDestroy.
			while (mSend) {
				try {
					// 等待1秒
					Thread.sleep(1000);
					Log.d("torvavio", "runnable" + mCount);
					// 更新信息
					// taken and reset at once, so that a message sent in between is kept
					String message;
					synchronized (PlatformExtension.class) {
						message = PlatformExtension.Msg;
						PlatformExtension.Msg = "none";
					}
					displayNotificationMessage(message);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
