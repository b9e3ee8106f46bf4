package com.eldanex.metadata.admin;

import java.io.Serializable;

/** Stand-in for the backend server: a column of a database table (custom or given), with its database data type. */
public class DatabaseColumn implements Serializable {

	private static final long serialVersionUID = 1L;

	private String columnName;
	private String metadataDatatype;
	private String databaseDatatype;
	private int size;
	private int precision;
	private boolean nullable;
	private boolean primaryKey;
	private boolean multilingualEnabled;

	public DatabaseColumn() {
	}

	public DatabaseColumn(String columnName, String databaseDatatype) {
		this.columnName = columnName;
		this.databaseDatatype = databaseDatatype;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getMetadataDatatype() {
		return metadataDatatype;
	}

	public void setMetadataDatatype(String metadataDatatype) {
		this.metadataDatatype = metadataDatatype;
	}

	public String getDatabaseDatatype() {
		return databaseDatatype;
	}

	public void setDatabaseDatatype(String databaseDatatype) {
		this.databaseDatatype = databaseDatatype;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public int getPrecision() {
		return precision;
	}

	public void setPrecision(int precision) {
		this.precision = precision;
	}

	public boolean isNullable() {
		return nullable;
	}

	public void setNullable(boolean nullable) {
		this.nullable = nullable;
	}

	public boolean isPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(boolean primaryKey) {
		this.primaryKey = primaryKey;
	}

	public boolean isMultilingualEnabled() {
		return multilingualEnabled;
	}

	public void setMultilingualEnabled(boolean multilingualEnabled) {
		this.multilingualEnabled = multilingualEnabled;
	}
}
