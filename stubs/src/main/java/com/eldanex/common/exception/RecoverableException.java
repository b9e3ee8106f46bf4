package com.eldanex.common.exception;

/** Stand-in for the backend server: one of its exception kinds. */
public class RecoverableException extends BaseTeamsException {

	private static final long serialVersionUID = 1L;

	public RecoverableException(String message) {
		super(null, message);
	}

	public RecoverableException(Throwable cause) {
		super(null, cause.getMessage(), cause);
	}

	public RecoverableException(String message, Throwable cause) {
		super(null, message, cause);
	}
}
