package com.eldanex.asset;

import java.io.Serializable;
import java.util.List;

/** Stand-in for the backend server: the outcome of an operation on several assets. */
public class BulkAssetResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private final List<AssetIdentifier> failedIds;
	private final int asked;

	public BulkAssetResult(List<AssetIdentifier> failedIds) {
		this(failedIds, -1);
	}

	/** Of asked assets, the ones that failed. */
	public BulkAssetResult(List<AssetIdentifier> failedIds, int asked) {
		this.failedIds = failedIds;
		this.asked = asked;
	}

	/** 0 when it succeeded for every asset, 1 for some, 2 for none. */
	public int getResultCode() {
		return failedIds.isEmpty() ? 0 : failedIds.size() < asked ? 1 : 2;
	}

	/** True when the operation succeeded for every asset. */
	public boolean isSuccessful() {
		return failedIds.isEmpty();
	}
}
