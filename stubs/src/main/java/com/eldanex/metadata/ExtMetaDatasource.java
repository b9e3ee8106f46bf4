package com.eldanex.metadata;

import com.eldanex.entity.TeamsIdentifier;

import java.io.Serializable;

/** Stand-in for the backend server: an external source of metadata values. */
public class ExtMetaDatasource implements Serializable {

	private static final long serialVersionUID = 1L;

	private final TeamsIdentifier id;
	private final String name;

	public ExtMetaDatasource(TeamsIdentifier id, String name) {
		this.id = id;
		this.name = name;
	}

	public TeamsIdentifier getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
