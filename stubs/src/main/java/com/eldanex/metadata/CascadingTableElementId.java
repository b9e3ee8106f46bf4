package com.eldanex.metadata;

import java.io.Serializable;

/** Stand-in for the backend server: the id of a cascading table element: its table and column. */
public class CascadingTableElementId implements Serializable {

	private static final long serialVersionUID = 1L;

	private String tableName;
	private String columnName;

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}
}
