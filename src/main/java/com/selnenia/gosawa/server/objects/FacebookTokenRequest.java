/*
 * Pairs the shared access key with a token string passed to the constructor.
 */
package com.selnenia.gosawa.server.objects;

public class FacebookTokenRequest {
	private String	apiAccessKey	= AccessKey.key;
	private String	token;

	public FacebookTokenRequest(String token) {
		this.token = token;
	}
}
