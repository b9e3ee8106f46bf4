package com.eldanex.metadata;

import com.eldanex.entity.TeamsIdentifier;

import java.io.Serializable;

/** Stand-in for the backend server: a metadata model, the field groups an object type shows. */
public class MetadataModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/** The object types a model can describe. */
	public enum MODEL_OBJECT_TYPES {
		ASSET, FOLDER
	}

	private TeamsIdentifier id;
	private String name;
	private String objectType;
	private MetadataCategory[] categories = new MetadataCategory[0];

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

	public String getObjectType() {
		return objectType;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	public MetadataCategory[] getCategories() {
		return categories;
	}

	public void setCategories(MetadataCategory[] categories) {
		this.categories = categories;
	}

	/** The fields of its field groups, a table's by its columns; not in XML (no setter). */
	public MetadataField[] getAllMetadataFields() {
		java.util.List<MetadataField> fields = new java.util.ArrayList<MetadataField>();
		for (MetadataCategory category : categories) {
			for (MetadataElement element : category.getMetadataElementList()) {
				if (element instanceof MetadataField) fields.add((MetadataField) element);
				else if (element instanceof MetadataTable) fields.addAll(java.util.Arrays.asList(((MetadataTable) element).getTableFields()));
			}
		}
		return fields.toArray(new MetadataField[0]);
	}
}
