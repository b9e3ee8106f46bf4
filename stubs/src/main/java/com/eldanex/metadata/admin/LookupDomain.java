package com.eldanex.metadata.admin;

import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.DomainValue;

import java.io.Serializable;

/**
 * Stand-in for the backend server: a lookup domain, the values a field may take, read by a query
 * on a table (query fields) or given by a class (datatype and implementation class).
 */
public class LookupDomain implements Serializable {

	private static final long serialVersionUID = 1L;

	private TeamsIdentifier domainId;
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

	/** A domain is named by its id. */
	public String getName() {
		return domainId == null ? null : domainId.asString();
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

	public String getQueryTableName() {
		return queryTableName;
	}

	public void setQueryTableName(String queryTableName) {
		this.queryTableName = queryTableName;
	}

	public String getQueryDisplayColumnName() {
		return queryDisplayColumnName;
	}

	public void setQueryDisplayColumnName(String queryDisplayColumnName) {
		this.queryDisplayColumnName = queryDisplayColumnName;
	}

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
