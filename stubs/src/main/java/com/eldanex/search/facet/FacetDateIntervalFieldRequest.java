package com.eldanex.search.facet;

import com.eldanex.entity.TeamsIdentifier;

/** Stand-in for the backend server: a date facet by the intervals of an interval profile. */
public class FacetDateIntervalFieldRequest extends FacetFieldRequest {

	private static final long serialVersionUID = 1L;

	private TeamsIdentifier intervalProfileId;
	private boolean displayBySequence;

	public TeamsIdentifier getIntervalProfileId() {
		return intervalProfileId;
	}

	public void setIntervalProfileId(TeamsIdentifier intervalProfileId) {
		this.intervalProfileId = intervalProfileId;
	}

	public boolean isDisplayBySequence() {
		return displayBySequence;
	}

	public void setDisplayBySequence(boolean displayBySequence) {
		this.displayBySequence = displayBySequence;
	}
}
