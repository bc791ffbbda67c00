/*
 * Acts as the AIR extension context: it maps the names ActionScript calls to the FREFunction that
 * handles each, and it forwards the host activity's lifecycle to GalvolinPlatform. The constructor
 * registers this object with the AndroidActivityWrapper for activity results and state changes.
 * dispose removes both registrations, so it must run before the context is dropped, or the wrapper
 * keeps calling it. The string constants are the event codes sent back to ActionScript through
 * dispatchStatusEventAsync.
 */
package com.torvavio.ane;

import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.adobe.air.ActivityResultCallback;
import com.adobe.air.AndroidActivityWrapper;
import com.adobe.air.StateChangeCallback;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.torvavio.ane.fun.ActivityFunction;
import com.torvavio.ane.fun.AletFunction;
import com.torvavio.ane.fun.AvailMemoryFunction;
import com.torvavio.ane.fun.BindGameUserInfoFunction;
import com.torvavio.ane.fun.ConnectivityFunction;
import com.torvavio.ane.fun.ExitFunction;
import com.torvavio.ane.fun.InitFunction;
import com.torvavio.ane.fun.InstallAPKFun;
import com.torvavio.ane.fun.LogFunction;
import com.torvavio.ane.fun.LoginFunction;
import com.torvavio.ane.fun.LogoutFunction;
import com.torvavio.ane.fun.PayFunction;
import com.torvavio.ane.fun.StatisticsFunction;
import com.torvavio.ane.fun.SwitchAccountFunction;
import com.torvavio.ane.fun.UpdateGameUserInfoFunction;
import com.torvavio.ane.fun.VibrateCancelFunction;
import com.torvavio.ane.fun.VibrateFunction;
import com.torvavio.ane.fun.server.InitServerFunction;
import com.torvavio.ane.fun.server.SendServerFunction;
import com.torvavio.ane.fun.server.StartServerFunction;
import com.galvolin.engine.GalvolinPlatform;
import com.solvefen.ane.ANEUpdateInit;

import java.util.HashMap;
import java.util.Map;

public class PlatformContext extends FREContext implements ActivityResultCallback, StateChangeCallback {
	
	public static final String SDK_INIT_COMPLETE = "sdk_init_complete";
	public static final String SDK_LOGIN_COMPLETE = "sdk_login_complete";
	public static final String SDK_ACCOUNT_CHANGE = "sdk_account_change";
	/**
	 * Carries the button choice from the dialog in AletFunction.
	 */
	public static final String ALERT = "alert";
	/**
	 * Static and built once, so every context instance shares the same function objects, along
	 * with any fields those objects keep between calls.
	 */
	private static Map<String, FREFunction> functions = null;
	private AndroidActivityWrapper aaw;
	
	/**
	 * A second call finds aaw null and does nothing.
	 */
	public void dispose() {
		if(aaw != null) {
			aaw.removeActivityResultListener(this);
			aaw.removeActivityStateChangeListner(this);
			aaw = null;
		}
	}
	
	public Map<String, FREFunction> getFunctions() {
		// Built lazily without locking; the registrations run only while the map is still null.
		if (functions == null){
			functions = new HashMap<String, FREFunction>();
			functions.put("platform_function_init",new InitFunction());
			functions.put("platform_function_login",new LoginFunction());
			functions.put("platform_function_log",new LogFunction());
			functions.put("platform_function_pay",new PayFunction());
			functions.put("platform_function_logOut",new LogoutFunction());
			functions.put("platform_function_switch_account",new SwitchAccountFunction());
			functions.put("platform_function_statistics",new StatisticsFunction());
			functions.put("platform_function_bind_user",new BindGameUserInfoFunction());
			functions.put("platform_function_update_user",new UpdateGameUserInfoFunction());
			functions.put("platform_function_activity",new ActivityFunction());
			functions.put("platform_function_exit",new ExitFunction());
			functions.put("platform_function_connectivity",new ConnectivityFunction());
			functions.put("platform_function_vibrate",new VibrateFunction());
			functions.put("platform_function_vibrate_cancel",new VibrateCancelFunction());
			functions.put("platform_function_alert",new AletFunction());
			functions.put("platform_function_install_apk", new InstallAPKFun());
			
			functions.put("platform_function_upgrade_apk", new ANEUpdateInit());
			functions.put("platform_function_init_server", new InitServerFunction());
			functions.put("platform_function_start_server", new StartServerFunction());
			functions.put("platform_function_send_server", new SendServerFunction());
			functions.put("platform_function_avial_memory", new AvailMemoryFunction());
		}
		return functions;
	}
	
	public PlatformContext() {
		super();
		// Registration happens here, so each new instance adds itself as a listener;
		// PlatformExtension creates only one.
		this.aaw = AndroidActivityWrapper.GetAndroidActivityWrapper();
		this.aaw.addActivityResultListener(this);
		this.aaw.addActivityStateChangeListner(this);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are only logged and are not passed to the platform or to ActionScript.
		Log.d("torvavio", "======onActivityResult==========");
	}
	
	@Override
	public void onActivityStateChanged(AndroidActivityWrapper.ActivityState state) {
		Log.d("torvavio", "======state==========" + state);
		// Each state maps to one GalvolinPlatform hook, and DESTROYED calls the static release
		// instead of an instance hook.
		switch (state) {
			case STARTED:
				Log.d("torvavio", "======STARTED==========");
				GalvolinPlatform.getInstance().onActivityStart();
				break;
			case RESUMED:
				Log.d("torvavio", "======RESUMED==========");
				GalvolinPlatform.getInstance().onActivityResume();
				break;
			case PAUSED:
				Log.d("torvavio", "======PAUSED==========");
				GalvolinPlatform.getInstance().onActivityPause();
				break;
			case STOPPED:
				Log.d("torvavio", "======STOPPED==========");
				GalvolinPlatform.getInstance().onActivityStop();
				break;
			case DESTROYED:
				Log.d("torvavio", "======DESTROYED==========");
				GalvolinPlatform.release();
				break;
			// A restart reaches the platform as an ordinary start.
			case RESTARTED:
				Log.d("torvavio", "======RESTARTED==========");
				GalvolinPlatform.getInstance().onActivityStart();
				break;
			// Any other state is only logged.
			default:
				break;
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration paramConfiguration) {
		// Configuration changes are only logged.
		Log.d("torvavio", "======onConfigurationChanged==========");
	}

}
