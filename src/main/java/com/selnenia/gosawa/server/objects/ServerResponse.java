package com.selnenia.gosawa.server.objects;

/**
 * Envelope of every deals-server reply: a status, a message and the payload. Status 1 is success;
 * 0 is the last page of a paged list, or a refusal explained by the message; ServerDataProvider
 * sets 2 for a network failure and 3 for a reply that could not be read.
 */
public class ServerResponse<T> {
	private int		status;
	private String	message;
	private T		data;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}
}
