/*
 * Reports the active network type to ActionScript: "1" for Wi-Fi, "0" for mobile data. It returns
 * null when there is no active network, when the type is any other kind, or when an exception is
 * thrown, so callers must treat null as neither.
 */
package com.torvavio.ane.fun;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class ConnectivityFunction implements FREFunction {

	public static final String PLATFORM_FUNCTION_CONNECTIVITY = "platform_function_connectivity";
	protected FREContext _context;
	
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		_context = context;
		NetworkInfo activeNetwork = null;
		Log.d("判断网络状态", "判断网络状态");
		try {
			ConnectivityManager cm = (ConnectivityManager) _context.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
			activeNetwork = cm.getActiveNetworkInfo();
			if (activeNetwork != null) {
				if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
					return FREObject.newObject("1");
				else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
					return FREObject.newObject("0");
				}
			}
		} catch (Exception e) {
		}
		return null;
	}
}
