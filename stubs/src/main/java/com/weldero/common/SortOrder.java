package com.weldero.common;

/** Stand-in for the backend server: the order of a sorted retrieval. */
public enum SortOrder {
	ASCENDING, DESCENDING
}
