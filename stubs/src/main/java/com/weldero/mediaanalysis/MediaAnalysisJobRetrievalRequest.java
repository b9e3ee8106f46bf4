package com.weldero.mediaanalysis;

import java.io.Serializable;

/** Stand-in for the backend server: which queue entries to retrieve, searched and sorted how. */
public class MediaAnalysisJobRetrievalRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	public enum CriteriaType {
		ASSET_ID, ASSET_NAME, JOB_STATUS, QUEUE_STATUS, START_DT, QUEUED_DT, END_DT
	}

	public enum SortOrder {
		ASC, DESC
	}

	private MediaAnalysisQueueStatus status;
	private CriteriaType searchCriteria, sortCriteria;
	private String searchCriteriaValue;
	private SortOrder sortOrder;

	public MediaAnalysisQueueStatus getStatus() {
		return status;
	}

	public void setStatus(MediaAnalysisQueueStatus status) {
		this.status = status;
	}

	public CriteriaType getSearchCriteria() {
		return searchCriteria;
	}

	public void setSearchCriteria(CriteriaType searchCriteria) {
		this.searchCriteria = searchCriteria;
	}

	public String getSearchCriteriaValue() {
		return searchCriteriaValue;
	}

	public void setSearchCriteriaValue(String searchCriteriaValue) {
		this.searchCriteriaValue = searchCriteriaValue;
	}

	public CriteriaType getSortCriteria() {
		return sortCriteria;
	}

	public void setSortCriteria(CriteriaType sortCriteria) {
		this.sortCriteria = sortCriteria;
	}

	public SortOrder getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(SortOrder sortOrder) {
		this.sortOrder = sortOrder;
	}
}
