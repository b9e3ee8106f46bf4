package com.eldanex.search;

/** Stand-in for the backend server: constants of the search services. */
public class SearchConstants {

	public static final String OPERATOR_ID__CHAR_CONTAINS = "CHAR_CONTAINS";
	public static final String DATABASE_SEARCH_PLUGIN_ID = "DATABASE";

	/** Which saved searches to retrieve: BASE = the searches themselves, without their results. */
	public enum SaveSearchRetrievalType {
		BASE
	}

	/** The kinds of facet a field can have. */
	public enum FacetFieldType {
		SIMPLE, CASCADING, NUMERIC_RANGE, NUMERIC_INTERVAL, DATE_RANGE, DATE_INTERVAL
	}
}
