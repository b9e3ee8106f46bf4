package com.eldanex.entity;

import java.io.Serializable;

/** Stand-in for the backend server: the id of a backend object. */
public class TeamsIdentifier implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	public TeamsIdentifier() {
	}

	public TeamsIdentifier(String id) {
		this.id = id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String asString() {
		return id;
	}

	public String getId() {
		return id;
	}

	@Override
	public String toString() {
		return id;
	}

	public boolean equalsId(TeamsIdentifier other) {
		return equals(other);
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof TeamsIdentifier && String.valueOf(id).equals(String.valueOf(((TeamsIdentifier) other).id));
	}

	@Override
	public int hashCode() {
		return String.valueOf(id).hashCode();
	}
}
