package com.eldanex.asset.services;

import com.eldanex.asset.Asset;
import com.eldanex.asset.AssetIdentifier;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.session.services.AuthenticationServices;
import com.eldanex.standin.Store;

import java.util.Map;

/** Stand-in for the backend server: the assets, kept in the store by id. */
public class AssetServices {

	private static final AssetServices instance = new AssetServices();

	public static AssetServices getInstance() {
		return instance;
	}

	public static Map<String, Asset> assets() {
		return Store.map("assets");
	}

	/** Stores a new asset under a new id (the importer's work). */
	public Asset createAsset(String name, String masterFile, String mimeType, SecuritySession session) throws BaseTeamsException {
		AuthenticationServices.getInstance().authenticateUserSession(session);
		Asset asset = new Asset();
		asset.setAssetId(new AssetIdentifier(Long.toString(Store.nextId())));
		asset.setName(name);
		asset.setMasterFile(masterFile);
		asset.setMimeType(mimeType);
		assets().put(asset.getAssetId().asString(), asset);
		return asset;
	}

	public Asset retrieveAsset(AssetIdentifier assetId, AssetDataLoadRequest request, SecuritySession session) throws BaseTeamsException {
		AuthenticationServices.getInstance().authenticateUserSession(session);
		Asset asset = assets().get(assetId.asString());
		if (asset == null) throw new BaseTeamsException("message.error.asset.notfound", "No asset with id " + assetId);
		return asset;
	}
}
