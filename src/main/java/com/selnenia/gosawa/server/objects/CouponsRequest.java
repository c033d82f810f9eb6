/*
 * Bundles the shared access key with a user id and a coupon type id, both set once in the
 * constructor.
 */
package com.selnenia.gosawa.server.objects;

public class CouponsRequest {
	private String	apiAccessKey	= AccessKey.key;
	private String	userId;
	private String	couponTypeId;

	public CouponsRequest(String userId, String couponTypeId) {
		this.userId = userId;
		this.couponTypeId = couponTypeId;
	}
}
