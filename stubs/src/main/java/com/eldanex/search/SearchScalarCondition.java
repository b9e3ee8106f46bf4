package com.eldanex.search;

/** Stand-in for the backend server: a field compared with one value by an operator. */
public class SearchScalarCondition extends SearchCondition {

	private static final long serialVersionUID = 1L;

	private final com.eldanex.entity.TeamsIdentifier fieldId;
	private final String operatorId, value;

	public SearchScalarCondition(com.eldanex.entity.TeamsIdentifier fieldId, String operatorId, String value) {
		this.fieldId = fieldId;
		this.operatorId = operatorId;
		this.value = value;
	}

	public com.eldanex.entity.TeamsIdentifier getFieldId() {
		return fieldId;
	}

	public String getOperatorId() {
		return operatorId;
	}

	public String getValue() {
		return value;
	}
}
