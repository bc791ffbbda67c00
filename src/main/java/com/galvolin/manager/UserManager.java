/*
 * GameUserInfo keeps the role's id, name, server and level through setters. Of these, only the
 * username can be read back through this class.
 */
package com.galvolin.manager;

public class UserManager {

	/** The game role the player plays in this session. */
	public static class GameUserInfo {
		private String userId;
		private String username;
		private String serverId;
		private String serverName;
		/**
		 * Holds 0 until setUserLevel is called.
		 */
		private int userLevel;

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public String getUsername() {
			return username;
		}

		public void setUsername(String username) {
			this.username = username;
		}

		public void setServerId(String serverId) {
			this.serverId = serverId;
		}

		public void setServerName(String serverName) {
			this.serverName = serverName;
		}

		public void setUserLevel(int userLevel) {
			this.userLevel = userLevel;
		}
	}
}
