package com.eldanex.asset;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the backend server: which asset locks to release, every one or the listed ones. */
public class AssetUnlockCriteria {

	public enum UNLOCK_CRITERIA { ALL, ASSET_LOCKS }

	private UNLOCK_CRITERIA criteria = UNLOCK_CRITERIA.ASSET_LOCKS;
	private final List<String[]> locks = new ArrayList<String[]>();

	public UNLOCK_CRITERIA getCriteria() {
		return criteria;
	}

	public void setCriteria(UNLOCK_CRITERIA criteria) {
		this.criteria = criteria;
	}

	/** Adds the lock of the given type (CONTENT or METADATA) on the asset. */
	public void addAssetLock(AssetIdentifier assetId, String lockType) {
		locks.add(new String[] { assetId.asString(), lockType });
	}

	public List<String[]> getAssetLocks() {
		return locks;
	}
}
