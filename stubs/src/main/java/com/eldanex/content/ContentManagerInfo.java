package com.eldanex.content;

import com.eldanex.entity.TeamsIdentifier;

import java.io.Serializable;
import java.util.Map;

/**
 * Stand-in for the backend server: a content manager, the class that stores content files under a
 * storage root with a storage provider, and its attributes.
 */
public class ContentManagerInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private final TeamsIdentifier id;
	private final String className;
	private final String name;
	private final String storageRoot;
	private final boolean systemContentManager;
	private final ContentStorageProvider storageProvider;
	private final ContentStorageType storageType;
	private final Map<String, String> attributeMap;

	public ContentManagerInfo(TeamsIdentifier id, String className, String name, String storageRoot, boolean systemContentManager,
			ContentStorageProvider storageProvider, ContentStorageType storageType, Map<String, String> attributeMap) {
		this.id = id;
		this.className = className;
		this.name = name;
		this.storageRoot = storageRoot;
		this.systemContentManager = systemContentManager;
		this.storageProvider = storageProvider;
		this.storageType = storageType;
		this.attributeMap = attributeMap;
	}

	public TeamsIdentifier getId() {
		return id;
	}

	public String getClassName() {
		return className;
	}

	public String getName() {
		return name;
	}

	public String getStorageRoot() {
		return storageRoot;
	}

	public boolean isSystemContentManager() {
		return systemContentManager;
	}

	public ContentStorageProvider getStorageProvider() {
		return storageProvider;
	}

	public ContentStorageType getStorageType() {
		return storageType;
	}

	public Map<String, String> getAttributeMap() {
		return attributeMap;
	}
}
