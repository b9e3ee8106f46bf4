package com.eldanex.metadata;

import java.util.Map;
import java.util.TreeMap;
import java.io.Serializable;

/** Stand-in for the backend server: one row of a cascading mapping table: its code and the domain value chosen for each element (by element number). */
public class CascadingDomainValue implements Serializable {

	private static final long serialVersionUID = 1L;

	private Object fieldValue;
	private Map<Integer, DomainValue> elementValues = new TreeMap<Integer, DomainValue>();

	public Object getFieldValue() {
		return fieldValue;
	}

	public void setFieldValue(Object fieldValue) {
		this.fieldValue = fieldValue;
	}

	public Map<Integer, DomainValue> getElementValues() {
		return elementValues;
	}

	public void setElementValues(Map<Integer, DomainValue> elementValues) {
		this.elementValues = elementValues;
	}
}
