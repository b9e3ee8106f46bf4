package com.eldanex.metadata;

import com.eldanex.entity.TeamsIdentifier;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * Stand-in for the backend server: a tabular field (tabular field group), a table whose rows hold its
 * column fields. In XML the columns are the allMetadataFields.
 */
public class MetadataTable extends MetadataElement {

	private static final long serialVersionUID = 1L;

	private List<MetadataTableField> tableFields = new ArrayList<MetadataTableField>();

	public MetadataTable() {
	}

	public MetadataTable(TeamsIdentifier id, String name) {
		setId(id);
		setName(name);
	}

	@XmlTransient
	public MetadataTableField[] getTableFields() {
		return tableFields.toArray(new MetadataTableField[tableFields.size()]);
	}

	public void setTableFields(List<MetadataTableField> tableFields) {
		this.tableFields = new ArrayList<MetadataTableField>(tableFields);
	}

	@XmlTransient
	public List<MetadataElement> getMetadataElementList() {
		return new ArrayList<MetadataElement>(tableFields);
	}

	@XmlElement(type = MetadataTableField.class)
	public MetadataField[] getAllMetadataFields() {
		return getTableFields();
	}

	/** The columns; each must be a {@link MetadataTableField}. */
	public void setAllMetadataFields(MetadataField[] allMetadataFields) {
		tableFields = new ArrayList<MetadataTableField>();
		for (MetadataField field : allMetadataFields == null ? new MetadataField[0] : allMetadataFields) {
			tableFields.add((MetadataTableField) field);
		}
	}
}
