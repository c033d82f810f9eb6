/*
 * Bundles the access key with a city id, an email and a flag string.
 */
package com.selnenia.gosawa.server.objects;

public class SubscribeEmailRequest {
	private String	apiAccessKey	= AccessKey.key;
	private String cityId;
	private String email;
	private String flag;
	
	public SubscribeEmailRequest(String cityId,String email,String flag) {
		this.cityId = cityId;
	    this.email = email;
	    this.flag =flag;
	}
}
