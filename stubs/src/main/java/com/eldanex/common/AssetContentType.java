package com.eldanex.common;

import java.io.Serializable;

/** Stand-in for the backend server: a content type of assets (code, name, description). */
public class AssetContentType implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;
	private String name;
	private String description;

	public AssetContentType(String code, String name, String description) {
		this.code = code;
		this.name = name;
		this.description = description;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
