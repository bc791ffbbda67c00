/*
 * Copies five ActionScript arguments into a UserManager.GameUserInfo and binds it through
 * GalvolinPlatform's user manager. Any failure is swallowed, and the call always returns null.
 */
package com.torvavio.ane.fun;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.manager.UserManager;

public class BindGameUserInfoFunction implements FREFunction{

	public static final String PLATFORM_FUNCTION_BIND_USER = "platform_function_bind_user";
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			// args[0]是用户id，args[1]是用户名，args[2]是服务器id，args[3]是服务器名，args[4]是等级
			String userId = args[0].getAsString();
			String userName = args[1].getAsString();
			String serverId = args[2].getAsString();
			String serverName = args[3].getAsString();
			int userLevel = args[4].getAsInt();
			Log.d("torvavio","===userId==="+userId+"=userName="+userName+"=serverId="+serverId+"=serverName="+serverName+"=userLevel="+userLevel);
			
			UserManager.GameUserInfo info = new UserManager.GameUserInfo();
			info.setUserId(userId);
			info.setUsername(userName);
			info.setServerId(serverId);
			info.setServerName(serverName);
			info.setUserLevel(userLevel);
			Log.d("torvavio","start bindGameUserInfo");
			// Reached only when all five arguments were read. A short array or a wrong type throws
			// earlier, and then nothing is bound.
			GalvolinPlatform.getInstance().getUserManager().bindGameUserInfo(info);
		} catch (Exception e) {
		}
		return null;
	}

}
