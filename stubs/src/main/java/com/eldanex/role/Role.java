package com.eldanex.role;

import java.io.Serializable;

/** Stand-in for the backend server: a role, which enables function tokens for its users. */
public class Role implements Serializable {

	private static final long serialVersionUID = 1L;

	private RoleIdentifier roleId;
	private String name;
	private String description;

	public Role(RoleIdentifier roleId, String name, String description) {
		this.roleId = roleId;
		this.name = name;
		this.description = description;
	}

	public RoleIdentifier getRoleId() {
		return roleId;
	}

	public Long getKey() {
		return roleId.asLong();
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}
}
