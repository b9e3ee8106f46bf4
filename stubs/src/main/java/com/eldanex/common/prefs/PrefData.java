package com.eldanex.common.prefs;

import java.io.Serializable;

/** Stand-in for the backend server: a setting and its value. */
public class PrefData implements Serializable {

	private static final long serialVersionUID = 1L;

	private final PrefDataId id;
	private final String value;

	public PrefData(PrefDataId id, String value) {
		this.id = id;
		this.value = value;
	}

	public PrefDataId getId() {
		return id;
	}

	public String getValue() {
		return value;
	}
}
