package com.eldanex.metadata.admin;

import java.io.Serializable;

/** Stand-in for the backend server: an object type a metadata model can describe. */
public class ModelObjectType implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;

	public ModelObjectType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
