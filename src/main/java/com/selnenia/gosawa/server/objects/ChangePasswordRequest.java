package com.selnenia.gosawa.server.objects;

/**
 * Request carrying the shared access key, a user id, the current password and the new one.
 */
public class ChangePasswordRequest {
	private String	apiAccessKey	= AccessKey.key;
	private String	userId;
	private String	oldPassword;
	private String	newPassword;

	public ChangePasswordRequest(String userId, String oldPassword, String newPassword) {
		this.userId = userId;
		this.oldPassword = oldPassword;
		this.newPassword = newPassword;
	}
}
