/*
 * Opens the system package installer for an APK whose file path is the first argument, by starting
 * an ACTION_VIEW intent with the package-archive MIME type on the context's activity; failures
 * reach ActionScript as status events.
 */
package com.torvavio.ane.fun;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.io.File;

public class InstallAPKFun implements FREFunction {

	public static final String PLATFORM_FUNCTION_INSTALL_APK = "platform_function_install_apk";
	private FREContext _context;

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		_context = context;
		if (args != null && args.length >= 1) {
			try {
				Log.d("torvavio", "调用安装");
				Log.d("torvavio", args[0].getAsString());
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// Uri.fromFile turns the path, used exactly as given, into a file URI.
				intent.setDataAndType(Uri.fromFile(new File(args[0].getAsString())),
						"application/vnd.android.package-archive");
				_context.getActivity().startActivity(intent);
				Log.d("torvavio", "调用安装完成");
			} catch (Exception e) {
				// The exception message becomes the event code and "torvavio" the level.
				_context.dispatchStatusEventAsync(e.getMessage(), "torvavio");
			}
		} else {
			Log.e("torvavio", "参数提供错误！");
			_context.dispatchStatusEventAsync("参数提供错误！", "torvavio");
		}
		return null;
	}
}
