package com.selnenia.gosawa.server.objects;

/**
 * Profile of the logged-in user as the server keeps it. The city id is a string, like the ids in
 * City, so the two can be compared with equals.
 */
public class UserInfo {
	private String	firstName;
	private String	lastName;
	private String	email;
	private String	phone;
	private String	cityId;

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getEmail() {
		return email;
	}

	public String getPhone() {
		return phone;
	}

	public String getCityId() {
		return cityId;
	}
}
