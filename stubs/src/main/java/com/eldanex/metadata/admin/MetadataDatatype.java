package com.eldanex.metadata.admin;

import java.io.Serializable;

/** Stand-in for the backend server: a data type a metadata field can have. */
public class MetadataDatatype implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;

	public MetadataDatatype(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
