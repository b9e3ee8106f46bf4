package com.eldanex.asset.imprt;

import com.eldanex.asset.AssetIdentifier;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the backend server: the assets an import made, by the name of their record. */
public class AssetImportResult {

	private final Map<String, AssetIdentifier> successfulAssetIdMap = new LinkedHashMap<String, AssetIdentifier>();

	public Map<String, AssetIdentifier> getSuccessfulAssetIdMap() {
		return successfulAssetIdMap;
	}
}
