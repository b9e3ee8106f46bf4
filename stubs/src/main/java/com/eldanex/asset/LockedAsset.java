package com.eldanex.asset;

import java.io.Serializable;
import java.util.Date;

/** Stand-in for the backend server: one lock (CONTENT or METADATA) that a user holds on an asset. */
public class LockedAsset implements Serializable {

	private static final long serialVersionUID = 1L;

	private final AssetIdentifier assetId;
	private final String name;
	private final String lockType;
	private final String lockOwner;
	private final Date lockDate;

	public LockedAsset(AssetIdentifier assetId, String name, String lockType, String lockOwner, Date lockDate) {
		this.assetId = assetId;
		this.name = name;
		this.lockType = lockType;
		this.lockOwner = lockOwner;
		this.lockDate = lockDate;
	}

	public AssetIdentifier getAssetId() {
		return assetId;
	}

	public String getName() {
		return name;
	}

	public String getLockType() {
		return lockType;
	}

	/** Login name of the user holding the lock. */
	public String getLockOwner() {
		return lockOwner;
	}

	public Date getLockDate() {
		return lockDate;
	}
}
