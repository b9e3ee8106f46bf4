package com.eldanex.common.exception;

/**
 * Stand-in for the backend server: an error the user can recover from. Unchecked, since cleanup
 * jobs throw it from methods that declare nothing.
 */
public class RecoverableException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public RecoverableException(String message) {
		super(message);
	}

	public RecoverableException(Throwable cause) {
		super(cause.getMessage(), cause);
	}

	public RecoverableException(String message, Throwable cause) {
		super(message, cause);
	}
}
