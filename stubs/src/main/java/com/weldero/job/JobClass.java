package com.weldero.job;

/** Stand-in for the backend server: the kinds of job. */
public enum JobClass {
	IMPORT, EXPORT
}
