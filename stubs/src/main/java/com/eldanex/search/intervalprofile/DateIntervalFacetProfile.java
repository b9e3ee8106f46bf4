package com.eldanex.search.intervalprofile;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the backend server: an interval profile of date intervals. */
public class DateIntervalFacetProfile extends IntervalFacetProfile {

	private static final long serialVersionUID = 1L;

	private List<DateInterval> dateIntervalList = new ArrayList<DateInterval>();

	public List<DateInterval> getDateIntervalList() {
		return dateIntervalList;
	}

	public void setDateIntervalList(List<DateInterval> dateIntervalList) {
		this.dateIntervalList = dateIntervalList;
	}
}
