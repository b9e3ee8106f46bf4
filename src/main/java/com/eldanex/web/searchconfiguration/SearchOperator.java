package com.eldanex.web.searchconfiguration;

import java.io.Serializable;

/**
 * A relational operator a fixed condition may use, and how many values it takes.
 */
public class SearchOperator implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String id;
	private final String name;
	private final int numValues;

	public SearchOperator(String id, String name, int numValues) {
		this.id = id;
		this.name = name;
		this.numValues = numValues;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getNumValues() {
		return numValues;
	}
}
