package com.eldanex.asset;

import java.util.List;

/** Stand-in for the backend server: which deleted assets to list, and in which order. */
public class AssetDeleteCriteria {

	public enum DELETE_CRITIERIA_TYPE { ASSET_NAME, ASSET_IDS }

	public enum SORT_BY { NAME, ID, CONTENT_TYPE, DATE_DELETED, DELETED_BY, DELETE_STATUS }

	public enum SORT_ORDER { ASC, DESC }

	private DELETE_CRITIERIA_TYPE criteria;
	private String criteriaValue;
	private List<String> assetIdList;
	private SORT_BY sortBy = SORT_BY.DATE_DELETED;
	private SORT_ORDER sortOrder = SORT_ORDER.DESC;

	public DELETE_CRITIERIA_TYPE getCriteria() {
		return criteria;
	}

	public void setCriteria(DELETE_CRITIERIA_TYPE criteria) {
		this.criteria = criteria;
	}

	public String getCriteriaValue() {
		return criteriaValue;
	}

	public void setCriteriaValue(String criteriaValue) {
		this.criteriaValue = criteriaValue;
	}

	public List<String> getAssetIdList() {
		return assetIdList;
	}

	public void setAssetIdList(List<String> assetIdList) {
		this.assetIdList = assetIdList;
	}

	public SORT_BY getSortBy() {
		return sortBy;
	}

	public void setSortBy(SORT_BY sortBy) {
		this.sortBy = sortBy;
	}

	public SORT_ORDER getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(SORT_ORDER sortOrder) {
		this.sortOrder = sortOrder;
	}
}
