package com.eldanex.security.field;

import com.eldanex.entity.TeamsNumberIdentifier;

import java.io.Serializable;

/** Stand-in for the backend server: a restriction on who may see or edit a field. */
public class FieldRestriction implements Serializable {

	private static final long serialVersionUID = 1L;

	private final TeamsNumberIdentifier id;
	private final String name;

	public FieldRestriction(TeamsNumberIdentifier id, String name) {
		this.id = id;
		this.name = name;
	}

	public TeamsNumberIdentifier getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
