package com.eldanex.search.facet;

import com.eldanex.entity.TeamsIdentifier;

import java.io.Serializable;

/** Stand-in for the backend server: the facet of one field in a facet configuration. */
public abstract class FacetFieldRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private TeamsIdentifier fieldId;
	private boolean multiSelect;

	public TeamsIdentifier getFieldId() {
		return fieldId;
	}

	public void setFieldId(TeamsIdentifier fieldId) {
		this.fieldId = fieldId;
	}

	public boolean isMultiSelect() {
		return multiSelect;
	}

	public void setMultiSelect(boolean multiSelect) {
		this.multiSelect = multiSelect;
	}
}
