package com.selnenia.gosawa.local.objects;

/**
 * One tab of the coupons screen: the coupon type id sent to the server and the tab's title.
 */
public class CouponItem {

	private String couponID;
	private String title;

	public CouponItem(String couponID, String title) {
		this.couponID = couponID;
		this.title = title;
	}

	public String getCouponID() {
		return couponID;
	}

	public String getTitle() {
		return title;
	}
}
