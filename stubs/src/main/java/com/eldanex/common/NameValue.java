package com.eldanex.common;

import java.io.Serializable;

/** Stand-in for the backend server: a named value carried in event data. */
public class NameValue implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;
	private final Object value;

	public NameValue(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public NameValue(String name, long value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}
}
