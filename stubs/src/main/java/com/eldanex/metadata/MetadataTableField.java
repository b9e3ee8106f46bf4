package com.eldanex.metadata;

import com.eldanex.entity.TeamsIdentifier;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the backend server: a metadata field that holds a list of values (a table column). */
public class MetadataTableField extends MetadataField {

	private static final long serialVersionUID = 1L;

	private TeamsIdentifier id;
	private final List<MetadataValue> values = new ArrayList<MetadataValue>();

	public TeamsIdentifier getId() {
		return id;
	}

	public void setId(TeamsIdentifier id) {
		this.id = id;
	}

	public List<MetadataValue> getValues() {
		return values;
	}

	public void addValue(MetadataValue value) {
		values.add(value);
	}
}
