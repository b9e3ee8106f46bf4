package com.eldanex.user;

/** Stand-in for the backend server: the kind of licence a user account takes. */
public enum LicenseType {
	STANDARD, READ_ONLY
}
