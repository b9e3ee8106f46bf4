package com.weldero.job;

/** Stand-in for the backend server: the status of a job. */
public enum Status {
	INPROGRESS, FAILED, ABANDONED, COMPLETED, COMPLETED_WITH_ERRORS;

	/** The status as jobs record it. */
	public String getPrompt() {
		return name();
	}
}
