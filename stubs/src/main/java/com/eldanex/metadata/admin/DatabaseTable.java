package com.eldanex.metadata.admin;

import java.io.Serializable;

/** Stand-in for the backend server: a database table that metadata can be stored in or looked up from. */
public class DatabaseTable implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String tableName;
	private final DatabaseColumn[] columns;

	public DatabaseTable(String tableName, DatabaseColumn[] columns) {
		this.tableName = tableName;
		this.columns = columns;
	}

	public String getTableName() {
		return tableName;
	}

	public DatabaseColumn[] getColumns() {
		return columns.clone();
	}
}
