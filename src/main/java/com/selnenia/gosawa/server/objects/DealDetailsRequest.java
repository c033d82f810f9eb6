/*
 * Pairs the shared access key with the id of one deal.
 */
package com.selnenia.gosawa.server.objects;

public class DealDetailsRequest {
	private String	apiAccessKey	= AccessKey.key;
	private String	dealId;

	public DealDetailsRequest(String id) {
		this.dealId = id;
	}
}
