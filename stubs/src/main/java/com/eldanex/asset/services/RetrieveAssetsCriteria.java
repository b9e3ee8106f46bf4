package com.eldanex.asset.services;

import com.eldanex.asset.AssetIdentifier;

import java.io.Serializable;

/** Stand-in for the backend server: the assets to retrieve. */
public class RetrieveAssetsCriteria implements Serializable {

	private static final long serialVersionUID = 1L;

	private final AssetIdentifier[] assetIds;

	public RetrieveAssetsCriteria(AssetIdentifier[] assetIds) {
		this.assetIds = assetIds;
	}

	public AssetIdentifier[] getAssetIds() {
		return assetIds;
	}
}
