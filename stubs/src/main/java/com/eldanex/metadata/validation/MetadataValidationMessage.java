package com.eldanex.metadata.validation;

import java.io.Serializable;

/** Stand-in for the backend server: one finding of the validation of a (pending) metadata configuration. */
public class MetadataValidationMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	public enum Severity {
		ERROR, WARNING, INFO
	}

	private final Severity severity;
	private final String id;
	private final String description;

	public MetadataValidationMessage(Severity severity, String id, String description) {
		this.severity = severity;
		this.id = id;
		this.description = description;
	}

	/** A fault found in the pending configuration: an error without a number. */
	public MetadataValidationMessage(String message) {
		this(Severity.ERROR, null, message);
	}

	public Severity getSeverity() {
		return severity;
	}

	public String getId() {
		return id;
	}

	public String getFormattedDescription() {
		return description;
	}

	public String getMessage() {
		return description;
	}

	@Override
	public String toString() {
		return id == null ? description : severity + " " + id + ": " + description;
	}
}
