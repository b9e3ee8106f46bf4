package com.eldanex.search;

import com.eldanex.entity.TeamsIdentifier;
import java.util.List;
import java.io.Serializable;
import com.eldanex.entity.TeamsNumberIdentifier;
import java.util.ArrayList;

/**
 * Stand-in for the backend server: an advanced search configuration: the model it runs on and the
 * fields it uses; the fields a user may search by (candidates), the fixed conditions always applied,
 * its restriction context, user groups and facet configuration.
 */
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



	/** A fixed condition: field, operator and values; a table's condition holds its columns' conditions. */
	public static class FixedField implements Serializable {

	
		private String fieldId;
		private String operator;
		private List<String> values = new ArrayList<String>();
		private List<FixedField> children = new ArrayList<FixedField>();

		public String getFieldId() {
			return fieldId;
		}

		public void setFieldId(String fieldId) {
			this.fieldId = fieldId;
		}

		public String getOperator() {
			return operator;
		}

		public void setOperator(String operator) {
			this.operator = operator;
		}

		public List<String> getValues() {
			return values;
		}

		public List<FixedField> getChildren() {
			return children;
		}
	}

	private TeamsNumberIdentifier id;
	private String name;
	private String description;
	private Integer restrictionContext;
	private TeamsNumberIdentifier facetConfigurationId;
	private List<String> userGroupIds = new ArrayList<String>();
	private List<String> candidateFieldIds = new ArrayList<String>();
	private List<FixedField> fixedFields = new ArrayList<FixedField>();

	public TeamsNumberIdentifier getId() {
		return id;
	}

	public void setId(TeamsNumberIdentifier id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Integer getRestrictionContext() {
		return restrictionContext;
	}

	public void setRestrictionContext(Integer restrictionContext) {
		this.restrictionContext = restrictionContext;
	}

	public TeamsNumberIdentifier getFacetConfigurationId() {
		return facetConfigurationId;
	}

	public void setFacetConfigurationId(TeamsNumberIdentifier facetConfigurationId) {
		this.facetConfigurationId = facetConfigurationId;
	}

	public List<String> getUserGroupIds() {
		return userGroupIds;
	}

	public List<String> getCandidateFieldIds() {
		return candidateFieldIds;
	}

	public List<FixedField> getFixedFields() {
		return fixedFields;
	}
}
