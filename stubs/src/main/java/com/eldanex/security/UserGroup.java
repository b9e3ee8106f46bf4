package com.eldanex.security;

import com.eldanex.entity.TeamsNumberIdentifier;

import java.io.Serializable;

/** Stand-in for the backend server: a user group in the tree of groups under the root group 1. */
public class UserGroup implements Serializable {

	private static final long serialVersionUID = 1L;

	private TeamsNumberIdentifier id;
	private String name;
	private String description;
	private TeamsNumberIdentifier parentId;
	private String path;
	private String directoryGroup;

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

	public TeamsNumberIdentifier getParentId() {
		return parentId;
	}

	public void setParentId(TeamsNumberIdentifier parentId) {
		this.parentId = parentId;
	}

	/** The names from the root down to this group, joined with " > ". */
	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	/** The external directory group ("group@partition") whose members this group takes, or null. */
	public String getDirectoryGroup() {
		return directoryGroup;
	}

	public void setDirectoryGroup(String directoryGroup) {
		this.directoryGroup = directoryGroup;
	}
}
