/*
 * Copies five positional ActionScript arguments (user id, user name, server id, server name,
 * integer level) into a GameUserInfo and passes it to the SDK user manager's updateGameUserInfo.
 */
package com.torvavio.ane.fun;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.manager.UserManager;

public class UpdateGameUserInfoFunction implements FREFunction {
	public static final String PLATFORM_FUNCTION_UPDATE_USER = "platform_function_update_user";

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			String userId = args[0].getAsString();
			String userName = args[1].getAsString();
			String serverId = args[2].getAsString();
			String serverName = args[3].getAsString();
			// A level that cannot be read as an int throws here, so nothing is sent to the SDK.
			int userLevel = args[4].getAsInt();
			Log.d(PLATFORM_FUNCTION_UPDATE_USER, "===userId===" + userId
					+ "=userName=" + userName + "=serverId=" + serverId
					+ "=serverName=" + serverName + "=userLevel=" + userLevel);
			UserManager.GameUserInfo gameUserInfo = new UserManager.GameUserInfo();
			gameUserInfo.setUserId(userId);
			gameUserInfo.setUsername(userName);
			gameUserInfo.setServerId(serverId);
			gameUserInfo.setServerName(serverName);
			gameUserInfo.setUserLevel(userLevel);
			Log.d(PLATFORM_FUNCTION_UPDATE_USER, "start bindGameUserInfo");
			GalvolinPlatform.getInstance().getUserManager()
					.updateGameUserInfo(gameUserInfo);
		} catch (Exception e) {
			
		}
		// Any exception, including fewer than five arguments, is dropped without logging or an
		// event.
		return null;

	}

}
