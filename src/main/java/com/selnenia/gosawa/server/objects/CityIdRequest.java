/*
 * Pairs the shared access key with one city id; no field has a getter.
 */
package com.selnenia.gosawa.server.objects;

public class CityIdRequest {
	private String	apiAccessKey	= AccessKey.key;
	private String	cityId;
	
	 public CityIdRequest(String cityId) {
	        this.cityId = cityId;
	       
	    }
}
