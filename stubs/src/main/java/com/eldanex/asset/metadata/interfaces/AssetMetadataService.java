package com.eldanex.asset.metadata.interfaces;

import com.eldanex.asset.AssetIdentifier;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.MetadataCollection;
import com.eldanex.metadata.MetadataField;
import com.eldanex.security.SecuritySession;

/** Stand-in for the backend server: the remote bean interface of the asset metadata services. */
public interface AssetMetadataService {

	MetadataCollection[] retrieveMetadataForAssets(AssetIdentifier[] assetIds, TeamsIdentifier[] fieldIds, Object loadRequest,
			SecuritySession session) throws BaseTeamsException;

	void saveMetadataForAssets(AssetIdentifier[] assetIds, MetadataField[] fields, SecuritySession session) throws BaseTeamsException;
}
