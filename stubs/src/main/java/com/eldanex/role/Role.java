/*
 * Holds a role's id, name and description; getRoleId gives null when no id is set.
 */
package com.eldanex.role;

import java.io.Serializable;

/** Stand-in for the backend server: a role (security profile) and its name. */
public class Role implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String name;
	private String description;

	public Role() {
	}

	public Role(String name, String description) {
		this.name = name;
		this.description = description;
	}

	public Role(RoleIdentifier roleId, String name, String description) {
		this(name, description);
		this.id = roleId.asLong();
	}

	public Long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public RoleIdentifier getRoleId() {
		return id == null ? null : new RoleIdentifier(id);
	}

	public Long getKey() {
		return id;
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
