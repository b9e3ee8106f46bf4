package com.eldanex.common.prefs;

import java.io.Serializable;

/** Stand-in for the backend server: the name of a setting (group, section, key). */
public class PrefDataId implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String group, section, key;

	public PrefDataId(String group, String section, String key) {
		this.group = group;
		this.section = section;
		this.key = key;
	}

	public String getGroup() {
		return group;
	}

	public String getSection() {
		return section;
	}

	public String getKey() {
		return key;
	}

	@Override
	public String toString() {
		return group + "/" + section + "/" + key;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof PrefDataId && toString().equals(other.toString());
	}

	@Override
	public int hashCode() {
		return toString().hashCode();
	}
}
