package com.eldanex.metadata;

import com.eldanex.entity.TeamsIdentifier;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlTransient;

/** Stand-in for the backend server: a field group, a named list of scalar fields and tables. */
public class MetadataCategory implements Serializable {

	private static final long serialVersionUID = 1L;

	private TeamsIdentifier id;
	private String name;
	private List<MetadataElement> elements = new ArrayList<MetadataElement>();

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

	/** Not in XML: there the metadata category field map puts fields into groups. */
	@XmlTransient
	public List<MetadataElement> getMetadataElementList() {
		return elements;
	}

	public void setMetadataElementList(List<MetadataElement> elements) {
		this.elements = new ArrayList<MetadataElement>(elements);
	}

	/** The group's scalar fields, in order. */
	@XmlTransient
	public MetadataField[] getAllMetadataFields() {
		List<MetadataField> fields = new ArrayList<MetadataField>();
		for (MetadataElement element : elements) {
			if (element instanceof MetadataField) fields.add((MetadataField) element);
		}
		return fields.toArray(new MetadataField[0]);
	}
}
