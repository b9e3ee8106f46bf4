package com.eldanex.transformer;

import com.weldero.common.SortOrder;

/** Stand-in for the backend server: how the arguments of a transformer are sorted. */
public class TransformerArgumentSortOptions {

	public enum SORT_BY {
		ARGUMENT_NUMBER
	}

	private final SORT_BY sortBy;
	private final SortOrder sortOrder;

	public TransformerArgumentSortOptions(SORT_BY sortBy, SortOrder sortOrder) {
		this.sortBy = sortBy;
		this.sortOrder = sortOrder;
	}

	public SORT_BY getSortBy() {
		return sortBy;
	}

	public SortOrder getSortOrder() {
		return sortOrder;
	}
}
