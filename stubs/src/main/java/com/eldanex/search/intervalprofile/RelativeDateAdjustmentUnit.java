package com.eldanex.search.intervalprofile;

import com.eldanex.entity.TeamsIdentifier;

import java.io.Serializable;

/** Stand-in for the backend server: a unit that a relative date is moved by (days, weeks, months, years). */
public class RelativeDateAdjustmentUnit implements Serializable {

	private static final long serialVersionUID = 1L;

	private final TeamsIdentifier id;
	private final String name;

	public RelativeDateAdjustmentUnit(String id, String name) {
		this.id = new TeamsIdentifier(id);
		this.name = name;
	}

	public TeamsIdentifier getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
