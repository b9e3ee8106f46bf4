package com.weldero.mediaanalysis;

/** Stand-in for the backend server: the outcome of a background task (its status and its output). */
public class MAProcessThreadOutput {

	private final Boolean status;
	private final String standardOutContents;

	public MAProcessThreadOutput(Boolean status, String standardOutContents) {
		this.status = status;
		this.standardOutContents = standardOutContents;
	}

	public Boolean getStatus() {
		return status;
	}

	public String getStandardOutContents() {
		return standardOutContents;
	}
}
