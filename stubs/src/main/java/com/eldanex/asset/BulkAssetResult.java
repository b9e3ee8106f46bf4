package com.eldanex.asset;

import java.io.Serializable;
import java.util.List;

/** Stand-in for the backend server: the outcome of an operation on several assets. */
public class BulkAssetResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private final List<AssetIdentifier> failedIds;

	public BulkAssetResult(List<AssetIdentifier> failedIds) {
		this.failedIds = failedIds;
	}

	/** True when the operation succeeded for every asset. */
	public boolean isSuccessful() {
		return failedIds.isEmpty();
	}
}
