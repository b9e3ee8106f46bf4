package com.privoza.servlet.personal;

import java.io.Serializable;

/** A named section of a user's personalization (e.g. "import", "core"). */
public class Section implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;

	private Section(String name) {
		this.name = name;
	}

	public static Section getSection(String name) {
		return new Section(name);
	}

	public String getName() {
		return name;
	}
}
