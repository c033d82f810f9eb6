/*
 * Pairs a City with whether the user is subscribed to it.
 */
package com.selnenia.gosawa.local.objects;

import com.selnenia.gosawa.server.objects.City;

public class EmailSubscriptionItem {

	private City city;
	/**
	 * A Boolean wrapper rather than a primitive, so it can be null; unboxing a null value throws.
	 */
	private Boolean subscribed;
	

	public EmailSubscriptionItem(City city,Boolean subscribed) {
		super();
		this.city = city;
		this.subscribed = subscribed;
	}
	
	

	public City getCity() {
		return city;
	}



	public void setCity(City city) {
		this.city = city;
	}



	public Boolean getSubscribed() {
		return subscribed;
	}



	public void setSubscribed(Boolean subscribed) {
		this.subscribed = subscribed;
	}
	
	
	
}
