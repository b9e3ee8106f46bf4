package com.eldanex.metadata.admin;

import com.eldanex.metadata.CascadingGroup;
import com.eldanex.metadata.MetadataCategory;
import com.eldanex.metadata.MetadataCategoryFieldMap;
import com.eldanex.metadata.MetadataField;
import com.eldanex.metadata.MetadataModel;
import com.eldanex.metadata.MetadataTable;
import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/** Stand-in for the backend server: the whole metadata configuration: models, fields, field groups, tabular field groups and lookup domains. */
@XmlRootElement
public class MetadataConfiguration implements Serializable {

	private static final long serialVersionUID = 1L;

	private String version;
	private MetadataModel[] models;
	private MetadataField[] allScalarMetadataFields;
	private MetadataCategoryFieldMap[] metadataCategoryFieldMap;
	private MetadataTable[] allMetadataTables;
	private LookupDomain[] lookupDomains;
	private MetadataCategory[] categories;
	private CascadingGroup[] cascadingGroups;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public MetadataModel[] getModels() {
		return models;
	}

	public void setModels(MetadataModel[] models) {
		this.models = models;
	}

	public MetadataField[] getAllScalarMetadataFields() {
		return allScalarMetadataFields;
	}

	public void setAllScalarMetadataFields(MetadataField[] allScalarMetadataFields) {
		this.allScalarMetadataFields = allScalarMetadataFields;
	}

	public MetadataCategoryFieldMap[] getMetadataCategoryFieldMap() {
		return metadataCategoryFieldMap;
	}

	public void setMetadataCategoryFieldMap(MetadataCategoryFieldMap[] metadataCategoryFieldMap) {
		this.metadataCategoryFieldMap = metadataCategoryFieldMap;
	}

	public MetadataTable[] getAllMetadataTables() {
		return allMetadataTables;
	}

	public void setAllMetadataTables(MetadataTable[] allMetadataTables) {
		this.allMetadataTables = allMetadataTables;
	}

	public LookupDomain[] getLookupDomains() {
		return lookupDomains;
	}

	public void setLookupDomains(LookupDomain[] lookupDomains) {
		this.lookupDomains = lookupDomains;
	}

	/** The field groups (their fields are given by the metadata category field map). */
	public MetadataCategory[] getCategories() {
		return categories;
	}

	public void setCategories(MetadataCategory[] categories) {
		this.categories = categories;
	}

	public CascadingGroup[] getCascadingGroups() {
		return cascadingGroups;
	}

	public void setCascadingGroups(CascadingGroup[] cascadingGroups) {
		this.cascadingGroups = cascadingGroups;
	}
}
