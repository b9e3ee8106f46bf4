package com.eldanex.asset.interfaces;

import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.BulkAssetResult;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;

/** Stand-in for the backend server: the remote bean interface of the asset services. */
public interface AssetService {

	BulkAssetResult lockAssets(AssetIdentifier[] ids, SecuritySession session) throws BaseTeamsException;

	BulkAssetResult unlockAssets(AssetIdentifier[] ids, SecuritySession session) throws BaseTeamsException;
}
