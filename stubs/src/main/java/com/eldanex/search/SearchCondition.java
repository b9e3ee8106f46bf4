package com.eldanex.search;

import java.io.Serializable;

/** Stand-in for the backend server: one condition of a search, joined to the others by and/or. */
public abstract class SearchCondition implements Serializable {

	private static final long serialVersionUID = 1L;

	private String relationalOperator = "and";

	public String getRelationalOperator() {
		return relationalOperator;
	}

	public void setRelationalOperator(String relationalOperator) {
		this.relationalOperator = relationalOperator;
	}
}
