/*
 * Bundles the access key, a city id, a category id and a page number for a paged request.
 */
package com.selnenia.gosawa.server.objects;

public class DealsRequest {
	private String	apiAccessKey	= AccessKey.key;
	private String	cityID;
	private String	catID;
	/**
	 * Page size is fixed at 10; no constructor or setter changes it.
	 */
	private int	limit			= 10;
	private int	page;

	public DealsRequest(String cityID, String catID, int page) {
		this.cityID = cityID;
		this.catID = catID;
		this.page = page;
	}
}
