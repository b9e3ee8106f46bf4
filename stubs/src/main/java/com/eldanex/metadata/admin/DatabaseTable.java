package com.eldanex.metadata.admin;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Stand-in for the backend server: a database table that metadata can be stored in or looked up from:
 * a custom table (metadata, tabular metadata, lookup or cascading) or a given one, and its columns.
 */
@XmlRootElement
public class DatabaseTable implements Serializable {

	private static final long serialVersionUID = 1L;

	private String tableName;
	private DatabaseColumn[] columns;
	private boolean tabular;

	public DatabaseTable() {
	}

	public DatabaseTable(String tableName, DatabaseColumn[] columns) {
		this.tableName = tableName;
		this.columns = columns;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public DatabaseColumn[] getColumns() {
		return columns;
	}

	public void setColumns(DatabaseColumn[] columns) {
		this.columns = columns;
	}

	public boolean isTabular() {
		return tabular;
	}

	public void setTabular(boolean tabular) {
		this.tabular = tabular;
	}
}
