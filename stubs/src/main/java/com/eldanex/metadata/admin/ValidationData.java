package com.eldanex.metadata.admin;

import java.io.Serializable;

/** Stand-in for the backend server: one validation message as the metadata editor shows it. */
public class ValidationData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String severity;
	private String id;
	private String description;

	public String getSeverity() {
		return severity;
	}

	public void setSeverity(String severity) {
		this.severity = severity;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
