package com.eldanex.common.digest;

/** Stand-in for the backend server: a digest that can't be made. */
public class TeamsDigestException extends Exception {

	private static final long serialVersionUID = 1L;

	public TeamsDigestException(Throwable cause) {
		super(cause);
	}
}
