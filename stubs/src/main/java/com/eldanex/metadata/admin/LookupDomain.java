package com.eldanex.metadata.admin;

import com.eldanex.entity.TeamsIdentifier;
import java.io.Serializable;

/** Stand-in for the backend server: a lookup domain: values read from a table (join column = value id, display column = shown text). */
public class LookupDomain implements Serializable {

	private static final long serialVersionUID = 1L;

	private TeamsIdentifier domainId;
	private String name;
	private String tableName;
	private String joinColumnName;
	private String displayColumnName;
	private String query;

	public TeamsIdentifier getDomainId() {
		return domainId;
	}

	public void setDomainId(TeamsIdentifier domainId) {
		this.domainId = domainId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getJoinColumnName() {
		return joinColumnName;
	}

	public void setJoinColumnName(String joinColumnName) {
		this.joinColumnName = joinColumnName;
	}

	public String getDisplayColumnName() {
		return displayColumnName;
	}

	public void setDisplayColumnName(String displayColumnName) {
		this.displayColumnName = displayColumnName;
	}

	public String getQuery() {
		return query;
	}

	public void setQuery(String query) {
		this.query = query;
	}
}
