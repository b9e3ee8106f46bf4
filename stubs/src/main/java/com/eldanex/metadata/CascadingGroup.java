package com.eldanex.metadata;

import com.eldanex.entity.TeamsIdentifier;

import java.io.Serializable;

/** Stand-in for the backend server: a cascading group, lookup values chained over a domain table. */
public class CascadingGroup implements Serializable {

	private static final long serialVersionUID = 1L;

	private TeamsIdentifier id;
	private String prompt, descr, domainTableName, implementationClass;
	private boolean cacheable;
	private java.util.Map<Integer, CascadingElement> elementMap = new java.util.TreeMap<Integer, CascadingElement>();
	private java.util.List<CascadingDomainValue> cascadingDomainValues;

	public TeamsIdentifier getId() {
		return id;
	}

	public void setId(TeamsIdentifier id) {
		this.id = id;
	}

	public String getPrompt() {
		return prompt;
	}

	public void setPrompt(String prompt) {
		this.prompt = prompt;
	}

	public String getDescr() {
		return descr;
	}

	public void setDescr(String descr) {
		this.descr = descr;
	}

	public String getDomainTableName() {
		return domainTableName;
	}

	public void setDomainTableName(String domainTableName) {
		this.domainTableName = domainTableName;
	}

	public String getImplementationClass() {
		return implementationClass;
	}

	public void setImplementationClass(String implementationClass) {
		this.implementationClass = implementationClass;
	}

	public boolean isCacheable() {
		return cacheable;
	}

	public void setCacheable(boolean cacheable) {
		this.cacheable = cacheable;
	}

	/** Its levels, by level number (1..n); not in XML. */
	@javax.xml.bind.annotation.XmlTransient
	public java.util.Map<Integer, CascadingElement> getElementMap() {
		return elementMap;
	}

	public void setElementMap(java.util.Map<Integer, CascadingElement> elementMap) {
		this.elementMap = elementMap;
	}

	/** Its values when loaded with the group, else null; not in XML. */
	@javax.xml.bind.annotation.XmlTransient
	public java.util.List<CascadingDomainValue> getCascadingDomainValues() {
		return cascadingDomainValues;
	}

	public void setCascadingDomainValues(java.util.List<CascadingDomainValue> cascadingDomainValues) {
		this.cascadingDomainValues = cascadingDomainValues;
	}
}
