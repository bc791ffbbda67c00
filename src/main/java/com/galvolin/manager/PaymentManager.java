/*
 * Holds what the game fills in for a purchase. CreateOrderRequest reads every field of
 * PaymentRequest into the order params. Any string that is never set stays null.
 */
package com.galvolin.manager;

public class PaymentManager {

	public static class PaymentRequest {
		private String productId;
		private String productName;
		/**
		 * Sent as its String.valueOf form, so an amount of 6 arrives as "6.0".
		 */
		private float amount;
		private String serverId;
		/**
		 * Sent as game_user_id.
		 */
		private String gameUserId;
		/**
		 * Sent as role_name, and becomes an empty string when it is null.
		 */
		private String gameUsername;
		/**
		 * Sent as game_extra without any change.
		 */
		private String gameExtra;

		public String getProductId() {
			return productId;
		}

		public void setProductId(String productId) {
			this.productId = productId;
		}

		public String getProductName() {
			return productName;
		}

		public void setProductName(String productName) {
			this.productName = productName;
		}

		public float getAmount() {
			return amount;
		}

		public void setAmount(float amount) {
			this.amount = amount;
		}

		public String getServerId() {
			return serverId;
		}

		public void setServerId(String serverId) {
			this.serverId = serverId;
		}

		public String getGameUserId() {
			return gameUserId;
		}

		public void setGameUserId(String gameUserId) {
			this.gameUserId = gameUserId;
		}

		public String getGameUsername() {
			return gameUsername;
		}

		public void setGameUsername(String gameUsername) {
			this.gameUsername = gameUsername;
		}

		public String getGameExtra() {
			return gameExtra;
		}

		public void setGameExtra(String gameExtra) {
			this.gameExtra = gameExtra;
		}
	}
}
