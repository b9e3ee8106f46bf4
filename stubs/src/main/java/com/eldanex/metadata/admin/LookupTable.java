package com.eldanex.metadata.admin;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/** Stand-in for the backend server: a lookup domain table with its columns and values. */
@XmlRootElement
public class LookupTable implements Serializable {

	private static final long serialVersionUID = 1L;

	private String tableName;
	private boolean customFormat;
	private DatabaseColumn[] columns;
	private LookupValue[] lookupValues;

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public boolean isCustomFormat() {
		return customFormat;
	}

	public void setCustomFormat(boolean customFormat) {
		this.customFormat = customFormat;
	}

	public DatabaseColumn[] getColumns() {
		return columns;
	}

	public void setColumns(DatabaseColumn[] columns) {
		this.columns = columns;
	}

	public LookupValue[] getLookupValues() {
		return lookupValues;
	}

	public void setLookupValues(LookupValue[] lookupValues) {
		this.lookupValues = lookupValues;
	}
}
