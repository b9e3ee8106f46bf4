package com.eldanex.content;

import com.eldanex.entity.TeamsIdentifier;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Stand-in for the backend server: a provider of content storage and the storage types it offers. */
public class ContentStorageProvider implements Serializable {

	private static final long serialVersionUID = 1L;

	private TeamsIdentifier entityId;
	private String name;
	private List<ContentStorageType> storageTypes = new ArrayList<ContentStorageType>();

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

	public List<ContentStorageType> getStorageTypes() {
		return storageTypes;
	}

	public void setStorageTypes(List<ContentStorageType> storageTypes) {
		this.storageTypes = storageTypes;
	}
}
