package com.eldanex.search.intervalprofile;

import java.io.Serializable;

/** Stand-in for the backend server: one numeric interval of a profile. */
public class NumericInterval implements Serializable {

	private static final long serialVersionUID = 1L;

	private String intervalLabel;
	private boolean customRange;
	private Long startValue;
	private Long endValue;
	private boolean startInclusive;
	private boolean endInclusive;

	public String getIntervalLabel() {
		return intervalLabel;
	}

	public void setIntervalLabel(String intervalLabel) {
		this.intervalLabel = intervalLabel;
	}

	public boolean isCustomRange() {
		return customRange;
	}

	public void setCustomRange(boolean customRange) {
		this.customRange = customRange;
	}

	public Long getStartValue() {
		return startValue;
	}

	public void setStartValue(Long startValue) {
		this.startValue = startValue;
	}

	public Long getEndValue() {
		return endValue;
	}

	public void setEndValue(Long endValue) {
		this.endValue = endValue;
	}

	public boolean isStartInclusive() {
		return startInclusive;
	}

	public void setStartInclusive(boolean startInclusive) {
		this.startInclusive = startInclusive;
	}

	public boolean isEndInclusive() {
		return endInclusive;
	}

	public void setEndInclusive(boolean endInclusive) {
		this.endInclusive = endInclusive;
	}
}
