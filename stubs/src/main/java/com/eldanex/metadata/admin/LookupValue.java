package com.eldanex.metadata.admin;

import java.io.Serializable;

/** Stand-in for the backend server: one row (id, value, description) of a lookup domain table. */
public class LookupValue implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String value;
	private String description;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof LookupValue && java.util.Objects.equals(id, ((LookupValue) other).id)
				&& java.util.Objects.equals(value, ((LookupValue) other).value);
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hash(id, value);
	}
}
