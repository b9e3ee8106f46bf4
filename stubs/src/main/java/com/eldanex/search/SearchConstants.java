package com.eldanex.search;

/** Stand-in for the backend server: constants of the search services. */
public class SearchConstants {

	/** Which saved searches to retrieve: BASE = the searches themselves, without their results. */
	public enum SaveSearchRetrievalType {
		BASE
	}
}
