package com.eldanex.common.exception;

/** Stand-in for the backend server: thrown when a security session is unknown or has ended. */
public class InvalidSecuritySessionException extends BaseTeamsException {

	private static final long serialVersionUID = 1L;

	public InvalidSecuritySessionException(String debugMessage) {
		super("message.error.security.invalidsession", debugMessage);
	}
}
