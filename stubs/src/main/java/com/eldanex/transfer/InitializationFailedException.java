package com.eldanex.transfer;

/** Stand-in for the backend server: a transfer scheme could not be set up. */
public class InitializationFailedException extends Exception {

	private static final long serialVersionUID = 1L;

	public InitializationFailedException(String message) {
		super(message);
	}

	public InitializationFailedException(String message, Throwable cause) {
		super(message, cause);
	}
}
