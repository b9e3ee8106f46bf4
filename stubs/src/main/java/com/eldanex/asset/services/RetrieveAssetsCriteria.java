package com.eldanex.asset.services;

import com.eldanex.asset.AssetIdentifier;

import java.io.Serializable;

/** Stand-in for the backend server: the assets to retrieve. */
public class RetrieveAssetsCriteria implements Serializable {

	private static final long serialVersionUID = 1L;

	private AssetIdentifier[] assetIds;
	private int criteriaMode;

	public RetrieveAssetsCriteria() {
	}

	public RetrieveAssetsCriteria(AssetIdentifier[] assetIds) {
		this.assetIds = assetIds;
	}

	public AssetIdentifier[] getAssetIds() {
		return assetIds;
	}

	public void setAssetIds(AssetIdentifier[] assetIds) {
		this.assetIds = assetIds;
	}

	/** 0: the assets of the ids. */
	public int getCriteriaMode() {
		return criteriaMode;
	}

	public void setCriteriaMode(int criteriaMode) {
		this.criteriaMode = criteriaMode;
	}
}
