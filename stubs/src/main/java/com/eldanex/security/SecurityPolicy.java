package com.eldanex.security;

import com.eldanex.entity.TeamsNumberIdentifier;

import java.io.Serializable;

/** Stand-in for the backend server: a security policy, which grants user groups permissions on the assets it is on. */
public class SecurityPolicy implements Serializable {

	private static final long serialVersionUID = 1L;

	private TeamsNumberIdentifier id;
	private String name;
	private String description;

	public TeamsNumberIdentifier getId() {
		return id;
	}

	public void setId(TeamsNumberIdentifier id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
