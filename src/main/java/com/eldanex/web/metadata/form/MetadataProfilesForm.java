/*
 * Struts form bean that holds the profiles for the listing page. The list is null until an action
 * sets it, and the getter returns the stored list itself.
 */
package com.eldanex.web.metadata.form;

import com.eldanex.metadata.MetadataProfile;
import com.eldanex.web.struts.BaseActionForm;

import java.util.List;

/** The metadata profiles listed on the Metadata Profiles page. */
public class MetadataProfilesForm extends BaseActionForm
{
	private static final long serialVersionUID = 1L;

	private List<MetadataProfile> metadataProfiles;

	public List<MetadataProfile> getMetadataProfiles() {
		return metadataProfiles;
	}

	public void setMetadataProfiles(List<MetadataProfile> metadataProfiles) {
		this.metadataProfiles = metadataProfiles;
	}
}
