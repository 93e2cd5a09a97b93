package com.fennolor.sdk.core.open;

/**
 * The channel account of the logged-in player, which the game reads after login.
 */
public class Account {
	private String userId;
	private String token;

	public void setUserId(String _userId) {
		userId = _userId;
	}

	public String getUserId() {
		return userId;
	}

	public void setToken(String _token) {
		token = _token;
	}

	public String getToken() {
		return token;
	}
}
