package com.eldanex.common.lang;

/** Stand-in for the backend server: the outcome of a command. */
public class ProcessResult {

	private final int exitValue;
	private final String standardOut;
	private final String standardErr;

	public ProcessResult(int exitValue, String standardOut, String standardErr) {
		this.exitValue = exitValue;
		this.standardOut = standardOut;
		this.standardErr = standardErr;
	}

	public int getExitValue() {
		return exitValue;
	}

	public String getStandardOutContents() {
		return standardOut;
	}

	public String getStandardErrContents() {
		return standardErr;
	}
}
