/*
 * Immutable account id and token, created by GalvolinController for each login and held by its
 * UserSession.
 */
package com.galvolin.entity;

/**
 * The platform account of the session.
 */
public class User {

	private final String userId;
	private final String token;

	public User(String userId, String token) {
		this.userId = userId;
		this.token = token;
	}

	public String getUserId() {
		return userId;
	}

	public String getToken() {
		return token;
	}
}
