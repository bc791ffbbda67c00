/*
 * Downloads a file named by two ActionScript arguments, a base URL and a file name, under a
 * horizontal progress dialog, then opens it with the Android package installer. The download runs
 * on a new thread through DownLoadManager.getFileFromServer, and the installer intent starts after
 * a one-second pause. If anything on that thread fails, the full URL is opened with ACTION_VIEW
 * instead, and the dialog is dismissed either way. The call itself returns null at once.
 */
package com.torvavio.ane.fun;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.torvavio.ane.DownLoadManager;

import java.io.File;

public class FLexFunctionUpgrade implements FREFunction {

	public static final String PLATFORM_FUNCTION_UPGRADE_APK = "platform_function_upgrade_apk";

	/**
	 * Kept in fields because the worker thread reads them after call returns, so a second call
	 * made before that thread finishes overwrites them.
	 */
	private String apkUrl;
	private String apkName;
	private Activity activity;

	@Override
	public FREObject call(final FREContext context, FREObject[] args) {
		// If reading an argument throws, the error is only printed and the fields keep their
		// previous values, null on the first call.
		try {
			apkUrl = args[0].getAsString();
			apkName = args[1].getAsString();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (FRETypeMismatchException e) {
			e.printStackTrace();
		} catch (FREInvalidObjectException e) {
			e.printStackTrace();
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}
		activity = context.getActivity();

		final ProgressDialog pd;
		pd = new ProgressDialog(activity);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在下载更新");
		pd.show();
		Log.d("torvavio", "正在下载更新");
		new Thread() {
			@Override
			public void run() {
				try {
					File file = DownLoadManager.getFileFromServer(apkUrl, apkName, pd);
					sleep(1000);
					installApk(file);
				} catch (Exception e) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl + apkName));
					activity.startActivity(intent);
				} finally {
					pd.dismiss();
				}
			}

		}.start();
		return null;
	}

	protected void installApk(File file) {
		Log.d("torvavio", "开始安装");
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		// Uri.fromFile gives a file URI for the downloaded file in external storage.
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		activity.startActivity(intent);
	}
}
