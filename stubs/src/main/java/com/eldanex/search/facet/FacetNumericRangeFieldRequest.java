package com.eldanex.search.facet;

/** Stand-in for the backend server: a numeric facet of fixed-size ranges from start to end. */
public class FacetNumericRangeFieldRequest extends FacetFieldRequest {

	private static final long serialVersionUID = 1L;

	private Long start;
	private Long end;
	private Long rangeSize;

	public Long getStart() {
		return start;
	}

	public void setStart(Long start) {
		this.start = start;
	}

	public Long getEnd() {
		return end;
	}

	public void setEnd(Long end) {
		this.end = end;
	}

	public Long getRangeSize() {
		return rangeSize;
	}

	public void setRangeSize(Long rangeSize) {
		this.rangeSize = rangeSize;
	}
}
