package com.privoza.asset;

import com.eldanex.asset.AssetIdentifier;

import java.io.Serializable;

/** Stand-in for the backend server: an asset as the older servlet layer knows it, by its uoi id. */
public class Asset implements Serializable {

	private static final long serialVersionUID = 1L;

	private final AssetIdentifier id;
	private final String name;

	public Asset(AssetIdentifier id, String name) {
		this.id = id;
		this.name = name;
	}

	/** The uoi id; its toString() is the id's text. */
	public AssetIdentifier getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
