package com.eldanex.metadata;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/** Stand-in for the backend server: a language that metadata values and prompts can be given in. */
@XmlRootElement
public class MetadataLocale implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private boolean defaultLocale;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isDefaultLocale() {
		return defaultLocale;
	}

	public void setDefaultLocale(boolean defaultLocale) {
		this.defaultLocale = defaultLocale;
	}
}
