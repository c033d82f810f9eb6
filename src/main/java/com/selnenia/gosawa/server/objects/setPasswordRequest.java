/*
 * Bundles the shared access key with a user id and a password string from the constructor.
 */
package com.selnenia.gosawa.server.objects;

public class setPasswordRequest {
	private String	apiAccessKey	= AccessKey.key;
	private String	userId;
	private String  password;
	
	 public setPasswordRequest(String userId, String password) {
	        this.userId = userId;
	        this.password = password;
	       
	    }
}
