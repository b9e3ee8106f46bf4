package com.eldanex.metadata.admin;

import java.util.List;
import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/** Stand-in for the backend server: what the metadata editor chooses from: the editable tables, their columns and the lookup domains. */
@XmlRootElement
public class MetadataReferenceData implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<DatabaseTable> tables;
	private List<LookupDomain> lookupDomains;

	public List<DatabaseTable> getTables() {
		return tables;
	}

	public void setTables(List<DatabaseTable> tables) {
		this.tables = tables;
	}

	public List<LookupDomain> getLookupDomains() {
		return lookupDomains;
	}

	public void setLookupDomains(List<LookupDomain> lookupDomains) {
		this.lookupDomains = lookupDomains;
	}
}
