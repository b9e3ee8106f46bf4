package com.eldanex.metadata.admin;

import com.eldanex.metadata.CascadingDomainValue;
import com.eldanex.metadata.CascadingElement;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/** Stand-in for the backend server: a cascading mapping table: its elements (by number) and its rows (by code). */
@XmlRootElement
public class CascadingLookupTable implements Serializable {

	private static final long serialVersionUID = 1L;

	private String tableName;
	private Map<Integer, CascadingElement> elements = new TreeMap<Integer, CascadingElement>();
	private Map<Object, CascadingDomainValue> lookupValues = new LinkedHashMap<Object, CascadingDomainValue>();

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public Map<Integer, CascadingElement> getElements() {
		return elements;
	}

	public void setElements(Map<Integer, CascadingElement> elements) {
		this.elements = elements;
	}

	public Map<Object, CascadingDomainValue> getLookupValues() {
		return lookupValues;
	}

	public void setLookupValues(Map<Object, CascadingDomainValue> lookupValues) {
		this.lookupValues = lookupValues;
	}
}
