package com.eldanex.search.intervalprofile;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the backend server: an interval profile of numeric intervals. */
public class NumericIntervalFacetProfile extends IntervalFacetProfile {

	private static final long serialVersionUID = 1L;

	private List<NumericInterval> numericIntervalList = new ArrayList<NumericInterval>();

	public List<NumericInterval> getNumericIntervalList() {
		return numericIntervalList;
	}

	public void setNumericIntervalList(List<NumericInterval> numericIntervalList) {
		this.numericIntervalList = numericIntervalList;
	}
}
