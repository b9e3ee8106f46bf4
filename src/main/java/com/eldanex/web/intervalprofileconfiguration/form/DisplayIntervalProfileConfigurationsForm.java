/*
 * Holds the list of interval facet profiles for a display form, and hands back whatever list was
 * last set through its one getter and setter pair.
 */
package com.eldanex.web.intervalprofileconfiguration.form;

import com.eldanex.search.intervalprofile.IntervalFacetProfile;
import com.eldanex.web.struts.BaseActionForm;

import java.util.Collections;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DisplayIntervalProfileConfigurationsForm 
extends BaseActionForm
{
	private static final Log log = LogFactory.getLog( DisplayIntervalProfileConfigurationsForm.class );
	
	/**
	 * Starts as an empty list, so the getter does not return null before any setter call.
	 */
	private List<IntervalFacetProfile> intervalProfileConfigurations = Collections.<IntervalFacetProfile>emptyList();

	public List<IntervalFacetProfile> getIntervalProfileConfigurations() {
		return intervalProfileConfigurations;
	}

	public void setIntervalProfileConfigurations(
			List<IntervalFacetProfile> intervalProfileConfigurations) {
		this.intervalProfileConfigurations = intervalProfileConfigurations;
	}

	
}
