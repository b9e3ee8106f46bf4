package com.eldanex.metadata.admin;

import java.io.Serializable;

/** Stand-in for the backend server: a column of a database table, with its database data type. */
public class DatabaseColumn implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String columnName;
	private final String databaseDatatype;

	public DatabaseColumn(String columnName, String databaseDatatype) {
		this.columnName = columnName;
		this.databaseDatatype = databaseDatatype;
	}

	public String getColumnName() {
		return columnName;
	}

	public String getDatabaseDatatype() {
		return databaseDatatype;
	}
}
