/*
 * Collects the sign-up fields one setter at a time. The access key comes from AccessKey.key as
 * soon as the object is built. Any field left unset stays null, and since there are no getters,
 * only whatever serializes the fields reads them.
 */
package com.selnenia.gosawa.server.objects;

/**
 * Registration form for a new account; built empty and filled through the setters.
 */
public class RegistrationRequest {
	private String	apiAccessKey	= AccessKey.key;
	private String	firstName;
	private String	lastName;
	private String	email;
	private String	cityId;
	private String	phone;
	private String	password;

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
