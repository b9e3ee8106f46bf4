package com.eldanex.search.intervalprofile;

import com.eldanex.entity.TeamsIdentifier;

import java.io.Serializable;

/** Stand-in for the backend server: a base of a relative date (now, start of day, week, month or year). */
public class RelativeDateBaseUnit implements Serializable {

	private static final long serialVersionUID = 1L;

	private final TeamsIdentifier id;
	private final String name;

	public RelativeDateBaseUnit(String id, String name) {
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
