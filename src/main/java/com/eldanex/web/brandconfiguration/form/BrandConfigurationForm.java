package com.eldanex.web.brandconfiguration.form;

import com.eldanex.web.struts.BaseActionForm;

/**
 * The brand configuration page: the branding's id (null or 0 for a new one), name, description
 * and the folder that holds its files (the branding's location).
 */
public class BrandConfigurationForm extends BaseActionForm {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String name;
	private String description;
	private String folder;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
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

	public String getFolder() {
		return folder;
	}

	public void setFolder(String folder) {
		this.folder = folder;
	}
}
