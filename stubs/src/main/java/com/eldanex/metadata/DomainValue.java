package com.eldanex.metadata;

import java.io.Serializable;

/** Stand-in for the backend server: one value of a lookup domain. */
public class DomainValue implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;
	private String displayValue;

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
}
