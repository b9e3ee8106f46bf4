package com.eldanex.common;

import java.io.Serializable;

/** Stand-in for the backend server: a name with its value. */
public class NameValue implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String name, value;

	public NameValue(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
