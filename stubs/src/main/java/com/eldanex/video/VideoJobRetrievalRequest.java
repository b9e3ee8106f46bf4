package com.eldanex.video;

/** Stand-in for the backend server: which video transcode jobs to list (status, a search and a sort). */
public class VideoJobRetrievalRequest {

	public enum CriteriaType {
		ASSET_NAME, IMPORT_USER, IMPORT_DT
	}

	public enum SortOrder {
		ASC, DESC
	}

	private VideoConstants.VideoTranscodeStatus status;
	private CriteriaType sortCriteria;
	private SortOrder sortOrder;
	private CriteriaType searchCriteria;
	private String searchCriteriaValue;

	public VideoConstants.VideoTranscodeStatus getStatus() {
		return status;
	}

	public void setStatus(VideoConstants.VideoTranscodeStatus status) {
		this.status = status;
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
}
