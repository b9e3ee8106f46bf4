package com.eldanex.metadata;

import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.entity.TeamsNumberIdentifier;

/** Stand-in for the backend server: a metadata field, stored in a column of a metadata table. */
public class MetadataField extends MetadataElement {

	private static final long serialVersionUID = 1L;

	private String prompt, tableName, columnName, dataType, editType, searchableScopeId;
	private int dataLength;
	private boolean displayable, enabled, editable, searchable, required, sortable, facetable, multilingual, domained;
	private TeamsIdentifier domainId, externalDatasourceId, cascadingGroupId;
	private TeamsNumberIdentifier restrictionId;
	private boolean analytics;

	public MetadataField() {
	}

	public MetadataField(TeamsIdentifier id, String name) {
		setId(id);
		setName(name);
	}

	public String getPrompt() {
		return prompt;
	}

	public void setPrompt(String prompt) {
		this.prompt = prompt;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public int getDataLength() {
		return dataLength;
	}

	public void setDataLength(int dataLength) {
		this.dataLength = dataLength;
	}

	public String getEditType() {
		return editType;
	}

	public void setEditType(String editType) {
		this.editType = editType;
	}

	public String getSearchableScopeId() {
		return searchableScopeId;
	}

	public void setSearchableScopeId(String searchableScopeId) {
		this.searchableScopeId = searchableScopeId;
	}

	public boolean getDisplayable() {
		return displayable;
	}

	public void setDisplayable(boolean displayable) {
		this.displayable = displayable;
	}

	public boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean getEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public boolean getSearchable() {
		return searchable;
	}

	public void setSearchable(boolean searchable) {
		this.searchable = searchable;
	}

	public boolean getRequired() {
		return required;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public boolean getSortable() {
		return sortable;
	}

	public void setSortable(boolean sortable) {
		this.sortable = sortable;
	}

	public boolean isFacetable() {
		return facetable;
	}

	public void setFacetable(boolean facetable) {
		this.facetable = facetable;
	}

	public boolean isMultilingual() {
		return multilingual;
	}

	public void setMultilingual(boolean multilingual) {
		this.multilingual = multilingual;
	}

	public boolean isDomained() {
		return domained;
	}

	public void setDomained(boolean domained) {
		this.domained = domained;
	}

	public TeamsIdentifier getDomainId() {
		return domainId;
	}

	public void setDomainId(TeamsIdentifier domainId) {
		this.domainId = domainId;
	}

	public TeamsIdentifier getExternalDatasourceId() {
		return externalDatasourceId;
	}

	public void setExternalDatasourceId(TeamsIdentifier externalDatasourceId) {
		this.externalDatasourceId = externalDatasourceId;
	}

	public TeamsIdentifier getCascadingGroupId() {
		return cascadingGroupId;
	}

	public void setCascadingGroupId(TeamsIdentifier cascadingGroupId) {
		this.cascadingGroupId = cascadingGroupId;
	}

	public TeamsNumberIdentifier getRestrictionId() {
		return restrictionId;
	}

	public void setRestrictionId(TeamsNumberIdentifier restrictionId) {
		this.restrictionId = restrictionId;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isSearchable() {
		return searchable;
	}

	/** A table column is a MetadataTableField. */
	public boolean isTabular() {
		return this instanceof MetadataTableField;
	}

	/** Its values come from an external source. */
	public boolean isExternal() {
		return externalDatasourceId != null;
	}

	/** True when analytics reports on the field (the analytics configuration says so; not in XML). */
	@javax.xml.bind.annotation.XmlTransient
	public boolean isAnalytics() {
		return analytics;
	}

	public void setAnalytics(boolean analytics) {
		this.analytics = analytics;
	}
}
