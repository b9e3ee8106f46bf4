package com.eldanex.search.intervalprofile;

import com.eldanex.entity.TeamsIdentifier;

import java.io.Serializable;

/** Stand-in for the backend server: a date relative to now: a base unit (e.g. start of this month), plus an offset in adjustment units. */
public class RelativeDateIntervalValue implements Serializable {

	private static final long serialVersionUID = 1L;

	private TeamsIdentifier baseTimeUnit;
	private Integer adjustmentOffset;
	private TeamsIdentifier adjustmentUnits;

	public TeamsIdentifier getBaseTimeUnit() {
		return baseTimeUnit;
	}

	public void setBaseTimeUnit(TeamsIdentifier baseTimeUnit) {
		this.baseTimeUnit = baseTimeUnit;
	}

	public Integer getAdjustmentOffset() {
		return adjustmentOffset;
	}

	public void setAdjustmentOffset(Integer adjustmentOffset) {
		this.adjustmentOffset = adjustmentOffset;
	}

	public TeamsIdentifier getAdjustmentUnits() {
		return adjustmentUnits;
	}

	public void setAdjustmentUnits(TeamsIdentifier adjustmentUnits) {
		this.adjustmentUnits = adjustmentUnits;
	}
}
