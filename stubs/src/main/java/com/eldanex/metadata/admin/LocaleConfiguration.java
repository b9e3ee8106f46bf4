package com.eldanex.metadata.admin;

import com.eldanex.metadata.MetadataLocale;
import java.util.List;
import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/** Stand-in for the backend server: a list of metadata locales, as the locale editor loads them. */
@XmlRootElement
public class LocaleConfiguration implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<MetadataLocale> locale;

	public List<MetadataLocale> getLocale() {
		return locale;
	}

	public void setLocale(List<MetadataLocale> locale) {
		this.locale = locale;
	}
}
