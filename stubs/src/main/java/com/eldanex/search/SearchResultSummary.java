package com.eldanex.search;

import java.io.Serializable;

/** Stand-in for the backend server: the summary of a search, its number of hits. */
public class SearchResultSummary implements Serializable {

	private static final long serialVersionUID = 1L;

	private final int hitCount;

	public SearchResultSummary(int hitCount) {
		this.hitCount = hitCount;
	}

	public int getHitCount() {
		return hitCount;
	}
}
