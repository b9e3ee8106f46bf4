package com.eldanex.app.asset.helper;

import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.services.AssetDataLoadRequest;
import com.eldanex.asset.services.AssetServices;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.privoza.asset.Asset;

/** Stand-in for the backend server: finds an asset for the older servlet layer. */
public class AssetHelper {

	/** The asset with the uoi id, or null when there is none. */
	public static Asset findLegacyAsset(String uoiId, SecuritySession session) throws BaseTeamsException {
		if (uoiId == null || uoiId.isEmpty()) return null;
		com.eldanex.asset.Asset asset = AssetServices.assets().get(uoiId);
		if (asset == null) return null;
		AssetServices.getInstance().retrieveAsset(asset.getAssetId(), new AssetDataLoadRequest(), session);
		return new Asset(new AssetIdentifier(uoiId), asset.getName());
	}
}
