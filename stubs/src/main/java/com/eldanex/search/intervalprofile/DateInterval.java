package com.eldanex.search.intervalprofile;

import java.io.Serializable;
import java.util.Date;

/** Stand-in for the backend server: one date interval of a profile; each end is fixed or relative. */
public class DateInterval implements Serializable {

	private static final long serialVersionUID = 1L;

	private String intervalLabel;
	private boolean customRange;
	private Date fixedStartDate;
	private Date fixedEndDate;
	private RelativeDateIntervalValue relativeStartDate;
	private RelativeDateIntervalValue relativeEndDate;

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

	public Date getFixedStartDate() {
		return fixedStartDate;
	}

	public void setFixedStartDate(Date fixedStartDate) {
		this.fixedStartDate = fixedStartDate;
	}

	public Date getFixedEndDate() {
		return fixedEndDate;
	}

	public void setFixedEndDate(Date fixedEndDate) {
		this.fixedEndDate = fixedEndDate;
	}

	public RelativeDateIntervalValue getRelativeStartDate() {
		return relativeStartDate;
	}

	public void setRelativeStartDate(RelativeDateIntervalValue relativeStartDate) {
		this.relativeStartDate = relativeStartDate;
	}

	public RelativeDateIntervalValue getRelativeEndDate() {
		return relativeEndDate;
	}

	public void setRelativeEndDate(RelativeDateIntervalValue relativeEndDate) {
		this.relativeEndDate = relativeEndDate;
	}
}
