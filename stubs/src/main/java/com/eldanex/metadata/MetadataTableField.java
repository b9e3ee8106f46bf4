package com.eldanex.metadata;

import com.eldanex.entity.TeamsIdentifier;

/** Stand-in for the backend server: a column field of a tabular field (metadata table). */
public class MetadataTableField extends MetadataField {

	private static final long serialVersionUID = 1L;

	private TeamsIdentifier parentTableId;
	private String parentTableName;
	private int metaTableSeq;

	public TeamsIdentifier getParentTableId() {
		return parentTableId;
	}

	public void setParentTableId(TeamsIdentifier parentTableId) {
		this.parentTableId = parentTableId;
	}

	public String getParentTableName() {
		return parentTableName;
	}

	public void setParentTableName(String parentTableName) {
		this.parentTableName = parentTableName;
	}

	public int getMetaTableSeq() {
		return metaTableSeq;
	}

	public void setMetaTableSeq(int metaTableSeq) {
		this.metaTableSeq = metaTableSeq;
	}
}
