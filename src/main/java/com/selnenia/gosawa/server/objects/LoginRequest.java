package com.selnenia.gosawa.server.objects;

/**
 * Request carrying the shared access key, an email and a password.
 */
public class LoginRequest {
	private String	apiAccessKey	= AccessKey.key;
	private String	email;
	private String	password;

	public LoginRequest(String email, String password) {
		this.email = email;
		this.password = password;
	}
}
