package com.eldanex.metadata.admin;

import java.util.List;
import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/** Stand-in for the backend server: every editable custom table, as the custom table editor loads them. */
@XmlRootElement
public class CustomTableConfiguration implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<DatabaseTable> metadataTables;
	private List<LookupTable> lookupTables;
	private List<LookupDomain> lookupDomains;
	private List<CascadingLookupTable> cascadingMappingTables;

	public List<DatabaseTable> getMetadataTables() {
		return metadataTables;
	}

	public void setMetadataTables(List<DatabaseTable> metadataTables) {
		this.metadataTables = metadataTables;
	}

	public List<LookupTable> getLookupTables() {
		return lookupTables;
	}

	public void setLookupTables(List<LookupTable> lookupTables) {
		this.lookupTables = lookupTables;
	}

	public List<LookupDomain> getLookupDomains() {
		return lookupDomains;
	}

	public void setLookupDomains(List<LookupDomain> lookupDomains) {
		this.lookupDomains = lookupDomains;
	}

	public List<CascadingLookupTable> getCascadingMappingTables() {
		return cascadingMappingTables;
	}

	public void setCascadingMappingTables(List<CascadingLookupTable> cascadingMappingTables) {
		this.cascadingMappingTables = cascadingMappingTables;
	}
}
