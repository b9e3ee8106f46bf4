package com.eldanex.transformer;

import java.io.Serializable;

/** Stand-in for the backend server: the data type of a transformer argument. */
public class ArgumentDataType implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String name;
	private String description;

	public ArgumentDataType(long id, String name, String description) {
		this.id = id;
		this.name = name;
		this.description = description;
	}

	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}
}
