package com.eldanex.transformer;

import com.weldero.common.SortOrder;

/** Stand-in for the backend server: which import transformer configurations to retrieve, in which order. */
public class ImportTransMimeTypeConfigCriteria {

	public enum RetrieveBy {
		MIME_TYPE
	}

	public enum SortBy {
		SEQUENCE_NUMBER
	}

	private final RetrieveBy retrieveBy;
	private final SortBy sortBy;
	private final SortOrder sortOrder;
	private final String value;

	public ImportTransMimeTypeConfigCriteria(RetrieveBy retrieveBy, SortBy sortBy, SortOrder sortOrder, String value) {
		this.retrieveBy = retrieveBy;
		this.sortBy = sortBy;
		this.sortOrder = sortOrder;
		this.value = value;
	}

	public RetrieveBy getRetrieveBy() {
		return retrieveBy;
	}

	public SortBy getSortBy() {
		return sortBy;
	}

	public SortOrder getSortOrder() {
		return sortOrder;
	}

	public String getValue() {
		return value;
	}
}
