/*
 * Pairs the shared access key with one user id; no field has a getter.
 */
package com.selnenia.gosawa.server.objects;

public class UserIdRequest {
	private String	apiAccessKey	= AccessKey.key;
	private String	userId;
	
	 public UserIdRequest(String userId) {
	        this.userId = userId;
	       
	    }
}
