package com.eldanex.search;

import com.eldanex.entity.TeamsIdentifier;
import java.util.List;
import java.io.Serializable;

/** Stand-in for the backend server: a saved search: the model it runs on, the fields it uses and whether it is fixed or user-supplied. */
public class Search implements Serializable {

	private static final long serialVersionUID = 1L;

	private TeamsIdentifier id;
	private String name;
	private TeamsIdentifier modelId;
	private List<TeamsIdentifier> fieldIds;
	private String type;
	private final List<SearchCondition> conditions = new java.util.ArrayList<SearchCondition>();
	private String pluginId;

	public void addConditions(List<? extends SearchCondition> more) {
		conditions.addAll(more);
	}

	public List<SearchCondition> getConditions() {
		return conditions;
	}

	public String getPluginId() {
		return pluginId;
	}

	public void setPluginId(String pluginId) {
		this.pluginId = pluginId;
	}

	public TeamsIdentifier getId() {
		return id;
	}

	public void setId(TeamsIdentifier id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
