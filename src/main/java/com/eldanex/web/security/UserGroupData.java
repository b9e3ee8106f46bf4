package com.eldanex.web.security;

import com.eldanex.entity.TeamsNumberIdentifier;

import java.io.Serializable;
import java.util.List;

/** One user group as the pages show it: id, name, path, parent, and its users when asked for. */
public class UserGroupData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String description;
	private String path;
	private TeamsNumberIdentifier parentId;
	private List users;

	public String getId() {
		return id;
	}

	public void setId(String id) {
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

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public TeamsNumberIdentifier getParentId() {
		return parentId;
	}

	public void setParentId(TeamsNumberIdentifier parentId) {
		this.parentId = parentId;
	}

	/** The group's users (TeamsUser), or null when not retrieved. */
	public List getUsers() {
		return users;
	}

	public void setUsers(List users) {
		this.users = users;
	}
}
