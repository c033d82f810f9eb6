package com.selnenia.gosawa.server.objects;

/**
 * Request carrying the shared access key, a user id and every profile field, all set at
 * construction.
 */
public class SetInfoRequest {
	private String	apiAccessKey	= AccessKey.key;
	private String	userId;
	private String	firstName;
	private String	lastName;
	private String	email;
	private String	phone;
	private String	cityId;

	public SetInfoRequest(String userId, String firstName, String lastName, String email,
			String phone, String cityId) {
		this.userId = userId;
		this.firstName = firstName;
		this.lastName = lastName;
		this.email = email;
		this.phone = phone;
		this.cityId = cityId;
	}
}
