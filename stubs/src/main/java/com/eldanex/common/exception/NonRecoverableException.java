package com.eldanex.common.exception;

/** Stand-in for the backend server: one of its exception kinds. */
public class NonRecoverableException extends BaseTeamsException {

	private static final long serialVersionUID = 1L;

	public NonRecoverableException(String message) {
		super(null, message);
	}

	public NonRecoverableException(Throwable cause) {
		super(null, cause.getMessage(), cause);
	}

	public NonRecoverableException(String message, Throwable cause) {
		super(null, message, cause);
	}
}
