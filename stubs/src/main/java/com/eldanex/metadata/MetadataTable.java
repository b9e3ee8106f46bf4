package com.eldanex.metadata;

import com.eldanex.entity.TeamsIdentifier;
import java.io.Serializable;

/** Stand-in for the backend server: a tabular field group: a metadata table and its fields. */
public class MetadataTable implements Serializable {

	private static final long serialVersionUID = 1L;

	private TeamsIdentifier id;
	private String name;
	private MetadataField[] allMetadataFields;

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

	public MetadataField[] getAllMetadataFields() {
		return allMetadataFields;
	}

	public void setAllMetadataFields(MetadataField[] allMetadataFields) {
		this.allMetadataFields = allMetadataFields;
	}
}
