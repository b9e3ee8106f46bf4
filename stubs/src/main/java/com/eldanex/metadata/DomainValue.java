package com.eldanex.metadata;

import java.io.Serializable;

/** Stand-in for the backend server: one value of a lookup domain. */
public class DomainValue implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;
	private String displayValue;
	private String fieldValue, activeFrom, activeTo;

	public DomainValue() {
	}

	public DomainValue(String code, String displayValue) {
		this.code = code;
		this.displayValue = displayValue;
	}

	public String getCode() {
		return code;
	}

	public String getDisplayValue() {
		return displayValue;
	}

	public void setDisplayValue(String displayValue) {
		this.displayValue = displayValue;
	}

	public String getFieldValue() {
		return fieldValue;
	}

	public void setFieldValue(String fieldValue) {
		this.fieldValue = fieldValue;
	}

	public String getActiveFrom() {
		return activeFrom;
	}

	public void setActiveFrom(String activeFrom) {
		this.activeFrom = activeFrom;
	}

	public String getActiveTo() {
		return activeTo;
	}

	public void setActiveTo(String activeTo) {
		this.activeTo = activeTo;
	}
}
