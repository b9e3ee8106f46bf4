package com.eldanex.metadata.admin;

import java.io.Serializable;

/** Stand-in for the backend server: an edit type (how a field is edited: TEXT, COMBO, CASCADING ...). */
public class MetadataEdittype implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;

	public MetadataEdittype(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
