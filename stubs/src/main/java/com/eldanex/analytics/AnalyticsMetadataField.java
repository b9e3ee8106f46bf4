package com.eldanex.analytics;

import java.io.Serializable;

/** Stand-in for the backend server: a metadata field analytics reports on. */
public class AnalyticsMetadataField implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String fieldId;

	public AnalyticsMetadataField(String fieldId) {
		this.fieldId = fieldId;
	}

	public String getFieldId() {
		return fieldId;
	}
}
