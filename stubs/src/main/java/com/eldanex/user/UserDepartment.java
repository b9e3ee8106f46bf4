package com.eldanex.user;

import java.io.Serializable;

/** Stand-in for the backend server: a department users can be in. */
public class UserDepartment implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String key;
	private final String name;

	public UserDepartment(String key, String name) {
		this.key = key;
		this.name = name;
	}

	public String getKey() {
		return key;
	}

	public String getName() {
		return name;
	}
}
