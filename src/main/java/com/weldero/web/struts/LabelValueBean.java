package com.weldero.web.struts;

import java.io.Serializable;

/** A label and its value, as the options of a select list. */
public class LabelValueBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String label;
	private String value;

	public LabelValueBean(String label, String value) {
		this.label = label;
		this.value = value;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getValue() {
		return value;
	}
}
