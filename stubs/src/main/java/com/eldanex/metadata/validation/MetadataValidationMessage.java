package com.eldanex.metadata.validation;

import java.io.Serializable;

/** Stand-in for the backend server: one finding of the validation of the pending metadata configuration. */
public class MetadataValidationMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String message;

	public MetadataValidationMessage(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {
		return message;
	}
}
