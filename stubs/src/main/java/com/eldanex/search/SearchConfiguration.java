package com.eldanex.search;

import com.eldanex.entity.TeamsIdentifier;
import java.util.List;
import java.io.Serializable;

/** Stand-in for the backend server: an advanced search configuration: the model it runs on and the fields it uses. */
public class SearchConfiguration implements Serializable {

	private static final long serialVersionUID = 1L;

	private TeamsIdentifier modelId;
	private List<TeamsIdentifier> fieldIds;

	public TeamsIdentifier getModelId() {
		return modelId;
	}

	public void setModelId(TeamsIdentifier modelId) {
		this.modelId = modelId;
	}

	public List<TeamsIdentifier> getFieldIds() {
		return fieldIds;
	}

	public void setFieldIds(List<TeamsIdentifier> fieldIds) {
		this.fieldIds = fieldIds;
	}
}
