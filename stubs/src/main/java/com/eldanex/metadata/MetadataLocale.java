package com.eldanex.metadata;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/** Stand-in for the backend server: a language that metadata values and prompts can be given in. */
@XmlRootElement
public class MetadataLocale implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private boolean defaultLocale;
	private boolean inUse;

	public MetadataLocale() {
	}

	/** The language configuration screens name the id its code and the name its language. */
	public MetadataLocale(String code, String language, boolean isDefault) {
		this.id = code;
		this.name = language;
		this.defaultLocale = isDefault;
	}

	@XmlTransient
	public String getCode() {
		return id;
	}

	public void setCode(String code) {
		this.id = code;
	}

	@XmlTransient
	public String getLanguage() {
		return name;
	}

	public void setLanguage(String language) {
		this.name = language;
	}

	@XmlTransient
	public boolean isDefault() {
		return defaultLocale;
	}

	public void setDefault(boolean isDefault) {
		this.defaultLocale = isDefault;
	}

	/** True when metadata values are held in this locale. */
	@XmlTransient
	public boolean isInUse() {
		return inUse;
	}

	public void setInUse(boolean inUse) {
		this.inUse = inUse;
	}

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
