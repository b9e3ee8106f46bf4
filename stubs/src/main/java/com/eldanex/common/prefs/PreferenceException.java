package com.eldanex.common.prefs;

/** Stand-in for the backend server: a setting that can't be read. */
public class PreferenceException extends Exception {

	private static final long serialVersionUID = 1L;

	public PreferenceException(String message) {
		super(message);
	}
}
