package com.eldanex.asset;

import java.util.List;

/** Stand-in for the backend server: which asset locks to list, and in which order. */
public class LockedAssetsCriteria {

	public enum CRITERIA_MODE { ASSET_IDS, ASSET_NAME, LOCK_OWNER }

	public enum SORT_COLUMN { NAME, LOCK_OWNER, ID, LOCK_TYPE }

	private final CRITERIA_MODE mode;
	private List<AssetIdentifier> assetIds;
	private String value;
	private SORT_COLUMN sortColumn = SORT_COLUMN.NAME;
	private boolean ascending = true;

	public LockedAssetsCriteria(CRITERIA_MODE mode) {
		this.mode = mode;
	}

	public CRITERIA_MODE getMode() {
		return mode;
	}

	public List<AssetIdentifier> getAssetIds() {
		return assetIds;
	}

	public void setAssetIds(List<AssetIdentifier> assetIds) {
		this.assetIds = assetIds;
	}

	/** The asset name or lock owner to match (contains, any case). */
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public SORT_COLUMN getSortColumn() {
		return sortColumn;
	}

	public boolean isAscending() {
		return ascending;
	}

	public void setSortOptions(SORT_COLUMN sortColumn, boolean ascending) {
		this.sortColumn = sortColumn;
		this.ascending = ascending;
	}
}
