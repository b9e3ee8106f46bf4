package com.eldanex.transformer;

/** Stand-in for the backend server: how transformers are sorted. */
public class TransformerInfoSortOptions {

	public enum SORT_BY {
		NAME, TRANSFORMER_ID
	}

	public enum SORT_ORDER {
		ASC, DESC
	}

	private final SORT_BY sortBy;
	private final SORT_ORDER sortOrder;

	public TransformerInfoSortOptions(SORT_BY sortBy, SORT_ORDER sortOrder) {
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
