package com.eldanex.asset.services;

import com.eldanex.asset.Asset;
import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.BulkAssetResult;
import com.eldanex.asset.LockedAsset;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.session.services.AuthenticationServices;
import com.eldanex.standin.Store;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** Stand-in for the backend server: the assets, kept in the store by id. */
public class AssetServices {

	private static final AssetServices instance = new AssetServices();

	/**
	 * Assets of the end-user application: the seed rows "asset" (id, name, contentType, dataType,
	 * thumbnail content id, created; a deleted one also state = DELETED|PARTIALLY_DELETED, deletedBy =
	 * user id, deletedOn), dates as yyyy-MM-dd HH:mm.
	 */
	static {
		java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm");
		for (Map<String, String> row : Store.seedRows("asset")) {
			Asset asset = new Asset();
			asset.setAssetId(new AssetIdentifier(row.get("id")));
			asset.setName(row.get("name"));
			asset.setContentType(row.get("contentType"));
			asset.setDataType(row.get("dataType"));
			if (row.get("thumbnail") != null) asset.setThumbnailContentId(new TeamsIdentifier(row.get("thumbnail")));
			try {
				if (row.get("created") != null) asset.setDateCreated(format.parse(row.get("created")));
				if (row.get("state") != null) asset.setDeletionState(row.get("state"), row.get("deletedBy"), format.parse(row.get("deletedOn")));
			} catch (java.text.ParseException e) {
				throw new IllegalStateException("Bad date in seed row " + row, e);
			}
			assets().put(asset.getAssetId().asString(), asset);
		}
	}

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

	/** The asset locks (shared with the asset administration service), keyed "assetId|lockType". */
	public static Map<String, LockedAsset> locks() {
		return Store.map("assetLocks");
	}

	/** The login name of the user holding the asset's metadata lock, or null. */
	public static String metadataLockOwner(AssetIdentifier id) {
		LockedAsset lock = locks().get(id.asString() + "|METADATA");
		return lock == null ? null : lock.getLockOwner();
	}

	/** The assets of the criteria that exist, in the criteria's order. */
	public Asset[] retrieveAssets(RetrieveAssetsCriteria criteria, AssetDataLoadRequest loadRequest, SecuritySession session) throws BaseTeamsException {
		AuthenticationServices.getInstance().authenticateUserSession(session);
		List<Asset> found = new ArrayList<Asset>();
		for (AssetIdentifier id : criteria.getAssetIds()) {
			if (assets().containsKey(id.asString())) found.add(assets().get(id.asString()));
		}
		return found.toArray(new Asset[0]);
	}

	/** Takes each asset's metadata lock for the session's user; an asset any other user holds a lock on fails. */
	public BulkAssetResult lockAssets(AssetIdentifier[] ids, SecuritySession session) throws BaseTeamsException {
		AuthenticationServices.getInstance().authenticateUserSession(session);
		List<AssetIdentifier> failed = new ArrayList<AssetIdentifier>();
		synchronized (locks()) {
			for (AssetIdentifier id : ids) {
				boolean free = assets().containsKey(id.asString());
				for (LockedAsset lock : locks().values()) {
					if (lock.getAssetId().equals(id) && !lock.getLockOwner().equals(session.getLoginName())) free = false;
				}
				if (free) locks().put(id.asString() + "|METADATA", new LockedAsset(id, assets().get(id.asString()).getName(), "METADATA", session.getLoginName(), new Date()));
				else failed.add(id);
			}
		}
		return new BulkAssetResult(failed);
	}

	/** Releases each asset's metadata lock held by the session's user. */
	public BulkAssetResult unlockAssets(AssetIdentifier[] ids, SecuritySession session) throws BaseTeamsException {
		AuthenticationServices.getInstance().authenticateUserSession(session);
		List<AssetIdentifier> failed = new ArrayList<AssetIdentifier>();
		synchronized (locks()) {
			for (AssetIdentifier id : ids) {
				if (session.getLoginName().equals(metadataLockOwner(id))) locks().remove(id.asString() + "|METADATA");
				else failed.add(id);
			}
		}
		return new BulkAssetResult(failed);
	}

	/** Deleted assets wait here, by id, until they are purged. */
	public static Map<String, Asset> deletedAssets() {
		return Store.map("deletedAssets");
	}

	/** The assets of a content type (SHORTCUT: the property templates) that are not deleted, by name. */
	public Asset[] retrieveAssetsByContentType(String contentType, AssetDataLoadRequest loadRequest, SecuritySession session)
			throws BaseTeamsException {
		AuthenticationServices.getInstance().authenticateUserSession(session);
		List<Asset> found = new ArrayList<Asset>();
		synchronized (assets()) {
			for (Asset asset : assets().values()) {
				if (contentType.equals(asset.getContentType()) && !asset.isDeleted()) found.add(asset);
			}
		}
		found.sort((a, b) -> a.getName().compareToIgnoreCase(b.getName()));
		return found.toArray(new Asset[0]);
	}

	/** Moves the assets to the deleted ones; a missing asset, or one another user holds a lock on, fails the call. */
	public void deleteAssets(List<AssetIdentifier> ids, SecuritySession session) throws BaseTeamsException {
		AuthenticationServices.getInstance().authenticateUserSession(session);
		synchronized (assets()) {
			for (AssetIdentifier id : ids) {
				if (!assets().containsKey(id.asString())) throw new BaseTeamsException("message.error.asset.notfound", "No asset with id " + id);
				for (LockedAsset lock : locks().values()) {
					if (lock.getAssetId().equals(id) && !lock.getLockOwner().equals(session.getLoginName()))
						throw new BaseTeamsException("message.error.asset.locked", "Asset " + id + " is locked by " + lock.getLockOwner());
				}
			}
			for (AssetIdentifier id : ids) {
				deletedAssets().put(id.asString(), assets().remove(id.asString()));
			}
		}
	}

	/** Removes deleted assets for good, with their locks; an asset not deleted first fails. */
	public BulkAssetResult purgeAssets(List<AssetIdentifier> ids, SecuritySession session) throws BaseTeamsException {
		AuthenticationServices.getInstance().authenticateUserSession(session);
		List<AssetIdentifier> failed = new ArrayList<AssetIdentifier>();
		for (AssetIdentifier id : ids) {
			if (deletedAssets().remove(id.asString()) == null) failed.add(id);
			else locks().keySet().removeIf(key -> key.startsWith(id.asString() + "|"));
		}
		return new BulkAssetResult(failed);
	}
}
