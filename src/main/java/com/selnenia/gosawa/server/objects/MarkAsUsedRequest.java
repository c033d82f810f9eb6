/*
 * Bundles the shared access key with a user id and a redemption code given to the constructor.
 */
package com.selnenia.gosawa.server.objects;

public class MarkAsUsedRequest {
	private String	apiAccessKey	= AccessKey.key;
	private String userId;
	private String redemptionCode;
	
	 public MarkAsUsedRequest(	String userId,String redemptionCode) {
	        this.userId = userId;
	        this.redemptionCode = redemptionCode;
	    }
}
