package com.eldanex.metadata;

import java.util.ArrayList;
import java.util.List;

import com.eldanex.entity.TeamsIdentifier;

/** Stand-in for the backend server: a column field of a tabular field (metadata table), with the list of values it holds. */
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

	private final List<MetadataValue> values = new ArrayList<MetadataValue>();

	public List<MetadataValue> getValues() {
		return values;
	}

	public void addValue(MetadataValue value) {
		values.add(value);
	}
}
