package com.eldanex.web.searchconfiguration;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;

/**
 * A row of the search configuration page, kept in the session. Its request parameters are named
 * by its label plus a suffix.
 */
public abstract class SearchField implements Serializable {

	private static final long serialVersionUID = 1L;

	private String label = null;

	public SearchField() {
	}

	public SearchField(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/** Takes this row's posted values from the request. */
	public abstract void populateValue(HttpServletRequest req);
}
