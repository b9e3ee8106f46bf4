package com.eldanex.asset;

import com.eldanex.entity.TeamsIdentifier;

/** Stand-in for the backend server: the id of an asset. */
public class AssetIdentifier extends TeamsIdentifier {

	private static final long serialVersionUID = 1L;

	public AssetIdentifier(String id) {
		super(id);
	}

	public String getId() {
		return asString();
	}

	public AssetIdentifier[] asAssetIdArray() {
		return new AssetIdentifier[] { this };
	}
}
