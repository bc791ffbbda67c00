/*
 * Serves as the extension entry point: createContext returns a single PlatformContext whatever the
 * context type, and creates it on the first call. Its public static fields hold shared state, and
 * Msg is the mailbox that NotificationService polls and resets to "none".
 */
package com.torvavio.ane;

import android.content.Context;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class PlatformExtension implements FREExtension {
	
	public static final String TAG = "PlatformExtension";
	
	private PlatformContext platformContext = null;
	public static FREContext extensionContext = null;
	public static Context appContext = null;
	public static Class appClass = null;
	public static String Msg = "none";
	
	
	@Override
	public void initialize() {
	
	}
	
	@Override
	public FREContext createContext(String contextType) {
		if(platformContext == null){
			platformContext = new PlatformContext(); 
		}
		return platformContext;
	}

	@Override
	public void dispose() {
		
	}

}
