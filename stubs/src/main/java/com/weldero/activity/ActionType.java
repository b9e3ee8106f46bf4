package com.weldero.activity;

/** Stand-in for the backend server: the kind of an activity action. */
public enum ActionType {
	STEP, EVALUATION;

	public String getValue() {
		return name();
	}
}
