package com.eldanex.metadata;

import com.eldanex.entity.TeamsIdentifier;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the backend server: a tabular field, a table whose rows hold its column fields. */
public class MetadataTable extends MetadataElement {

	private static final long serialVersionUID = 1L;

	private List<MetadataTableField> tableFields = new ArrayList<MetadataTableField>();

	public MetadataTable(TeamsIdentifier id, String name) {
		setId(id);
		setName(name);
	}

	public MetadataTableField[] getTableFields() {
		return tableFields.toArray(new MetadataTableField[tableFields.size()]);
	}

	public void setTableFields(List<MetadataTableField> tableFields) {
		this.tableFields = new ArrayList<MetadataTableField>(tableFields);
	}

	public List<MetadataElement> getMetadataElementList() {
		return new ArrayList<MetadataElement>(tableFields);
	}
}
