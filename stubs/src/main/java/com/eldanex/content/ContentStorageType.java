package com.eldanex.content;

import com.eldanex.entity.TeamsIdentifier;

import java.io.Serializable;

/** Stand-in for the backend server: a kind of storage a storage provider offers. */
public class ContentStorageType implements Serializable {

	private static final long serialVersionUID = 1L;

	private TeamsIdentifier entityId;
	private String name;

	public TeamsIdentifier getEntityId() {
		return entityId;
	}

	public void setEntityId(TeamsIdentifier entityId) {
		this.entityId = entityId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
