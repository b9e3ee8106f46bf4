package com.eldanex.metadata.admin;

import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.DomainValue;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlTransient;

/**
 * Stand-in for the backend server: a lookup domain, the values a field may take, read by a query
 * on a table (join column = value id, display column = shown text) or given by a class (datatype and
 * implementation class). The query table and columns go by two names (tableName = queryTableName ...);
 * in XML they are tableName, joinColumnName and displayColumnName.
 */
public class LookupDomain implements Serializable {

	private static final long serialVersionUID = 1L;

	private TeamsIdentifier domainId;
	private String name;
	private DomainValue[] domainValues;
	private boolean cacheable;
	private String datatype, implementationClass, query;
	private String queryTableName, queryDisplayColumnName, queryJoinColumnName, querySortColumnName;

	public TeamsIdentifier getDomainId() {
		return domainId;
	}

	public void setDomainId(TeamsIdentifier domainId) {
		this.domainId = domainId;
	}

	/** The name given, else the id. */
	public String getName() {
		return name != null ? name : domainId == null ? null : domainId.asString();
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTableName() {
		return queryTableName;
	}

	public void setTableName(String tableName) {
		this.queryTableName = tableName;
	}

	public String getJoinColumnName() {
		return queryJoinColumnName;
	}

	public void setJoinColumnName(String joinColumnName) {
		this.queryJoinColumnName = joinColumnName;
	}

	public String getDisplayColumnName() {
		return queryDisplayColumnName;
	}

	public void setDisplayColumnName(String displayColumnName) {
		this.queryDisplayColumnName = displayColumnName;
	}

	public DomainValue[] getDomainValues() {
		return domainValues;
	}

	public void setDomainValues(DomainValue[] domainValues) {
		this.domainValues = domainValues;
	}

	public boolean isCacheable() {
		return cacheable;
	}

	public void setCacheable(boolean cacheable) {
		this.cacheable = cacheable;
	}

	public String getDatatype() {
		return datatype;
	}

	public void setDatatype(String datatype) {
		this.datatype = datatype;
	}

	public String getImplementationClass() {
		return implementationClass;
	}

	public void setImplementationClass(String implementationClass) {
		this.implementationClass = implementationClass;
	}

	public String getQuery() {
		return query;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	@XmlTransient
	public String getQueryTableName() {
		return queryTableName;
	}

	public void setQueryTableName(String queryTableName) {
		this.queryTableName = queryTableName;
	}

	@XmlTransient
	public String getQueryDisplayColumnName() {
		return queryDisplayColumnName;
	}

	public void setQueryDisplayColumnName(String queryDisplayColumnName) {
		this.queryDisplayColumnName = queryDisplayColumnName;
	}

	@XmlTransient
	public String getQueryJoinColumnName() {
		return queryJoinColumnName;
	}

	public void setQueryJoinColumnName(String queryJoinColumnName) {
		this.queryJoinColumnName = queryJoinColumnName;
	}

	public String getQuerySortColumnName() {
		return querySortColumnName;
	}

	public void setQuerySortColumnName(String querySortColumnName) {
		this.querySortColumnName = querySortColumnName;
	}
}
