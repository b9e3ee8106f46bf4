package com.eldanex.metadata;

import java.io.Serializable;

/** Stand-in for the backend server: one value of a metadata field. */
public class MetadataValue implements Serializable {

	private static final long serialVersionUID = 1L;

	private String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
