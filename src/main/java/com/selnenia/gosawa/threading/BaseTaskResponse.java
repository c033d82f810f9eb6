/*
 * Carries a status code, a data payload and an extra value from a task back to its caller.
 */
package com.selnenia.gosawa.threading;

public class BaseTaskResponse<T, E> {
	public E extra;
	public T data;

	public int status;

	public interface StatusCode {
		public static final int STATUS_OK_START = 0;

		/**
		 * Shifting gives STATUS_OK 1, STATUS_NETWORK_ERROR 2, STATUS_DATA_ERROR 4 and
		 * STATUS_WARNING 8.
		 */
		public static final int STATUS_OK = STATUS_OK_START + 1,
				STATUS_NETWORK_ERROR = STATUS_OK << 1,
				STATUS_DATA_ERROR = STATUS_NETWORK_ERROR << 1,
				STATUS_WARNING = STATUS_DATA_ERROR << 1,
				STATUS_FIRST_TIME_NETWORK_ERROR = 22;
	}

	/**
	 * Leaves status at 0, which matches STATUS_OK_START, not STATUS_OK.
	 */
	public BaseTaskResponse() {

	}

	public BaseTaskResponse(int code) {
		this.status = code;
		this.data = null;
	}

	public BaseTaskResponse(T data) {
		this.status = StatusCode.STATUS_OK;
		this.data = data;
	}

	public BaseTaskResponse(int code, T data) {
		this.status = code;
		this.data = data;
	}

	@Override
	public String toString() {
		return "TaskResponse [status=" + status + ", data=" + data + ", extra=" + extra + "]";
	}

}
