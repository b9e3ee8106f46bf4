package com.weldero.common;

/** Stand-in for the backend server: where a moved item goes relative to the target item. */
public enum SequencePosition {
	BEFORE, AFTER;

	public String getValue() {
		return name();
	}
}
