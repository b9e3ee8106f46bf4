package com.eldanex.search.facet;

import java.util.Date;

/** Stand-in for the backend server: a date facet of fixed-size ranges (e.g. "1DAYS") from start to end. */
public class FacetDateRangeFieldRequest extends FacetFieldRequest {

	private static final long serialVersionUID = 1L;

	private Date start;
	private Date end;
	private String rangeSize;

	public Date getStart() {
		return start;
	}

	public void setStart(Date start) {
		this.start = start;
	}

	public Date getEnd() {
		return end;
	}

	public void setEnd(Date end) {
		this.end = end;
	}

	public String getRangeSize() {
		return rangeSize;
	}

	public void setRangeSize(String rangeSize) {
		this.rangeSize = rangeSize;
	}
}
