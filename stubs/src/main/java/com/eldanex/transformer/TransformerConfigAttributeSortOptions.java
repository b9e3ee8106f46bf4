package com.eldanex.transformer;

/** Stand-in for the backend server: how the configuration attributes of a transformer are sorted. */
public class TransformerConfigAttributeSortOptions {

	public enum SORT_BY {
		NAME
	}

	public enum SORT_ORDER {
		ASC, DESC
	}

	private final SORT_BY sortBy;
	private final SORT_ORDER sortOrder;

	public TransformerConfigAttributeSortOptions(SORT_BY sortBy, SORT_ORDER sortOrder) {
		this.sortBy = sortBy;
		this.sortOrder = sortOrder;
	}

	public SORT_BY getSortBy() {
		return sortBy;
	}

	public SORT_ORDER getSortOrder() {
		return sortOrder;
	}
}
