package com.eldanex.metadata;

import java.io.Serializable;

/** Stand-in for the backend server: puts a metadata field into a field group (category). */
public class MetadataCategoryFieldMap implements Serializable {

	private static final long serialVersionUID = 1L;

	private String categoryId;
	private String fieldId;

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getFieldId() {
		return fieldId;
	}

	public void setFieldId(String fieldId) {
		this.fieldId = fieldId;
	}
}
