package com.eldanex.search;

import com.eldanex.asset.AssetIdentifier;

import java.util.List;

/** Stand-in for the backend server: the asset ids a search found. */
public class SearchPagedResult {

	private final List<AssetIdentifier> assetIdList;

	public SearchPagedResult(List<AssetIdentifier> assetIdList) {
		this.assetIdList = assetIdList;
	}

	public List<AssetIdentifier> getAssetIdList() {
		return assetIdList;
	}
}
