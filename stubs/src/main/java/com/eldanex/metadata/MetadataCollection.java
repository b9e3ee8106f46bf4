package com.eldanex.metadata;

import com.eldanex.entity.TeamsIdentifier;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Stand-in for the backend server: the metadata fields of one asset. */
public class MetadataCollection implements Serializable {

	private static final long serialVersionUID = 1L;

	private final List<MetadataTableField> fields = new ArrayList<MetadataTableField>();

	public void addField(MetadataTableField field) {
		fields.add(field);
	}

	/** The field with that id, or null. */
	public MetadataField findElementById(TeamsIdentifier id) {
		for (MetadataTableField field : fields) {
			if (field.getId().equals(id)) return field;
		}
		return null;
	}

	public MetadataField[] getAllMetadataFields() {
		return fields.toArray(new MetadataField[0]);
	}
}
