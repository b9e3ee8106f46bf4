package com.eldanex.metadata;

import com.eldanex.asset.AssetIdentifier;

import java.io.Serializable;

/** Stand-in for the backend server: a metadata profile, the property template held as an asset of content type SHORTCUT. */
public class MetadataProfile implements Serializable {

	private static final long serialVersionUID = 1L;

	private AssetIdentifier id;
	private String name;

	public AssetIdentifier getId() {
		return id;
	}

	public void setId(AssetIdentifier id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
