/*
 * Struts form bean that exposes the facet configuration list to the list page.
 */
package com.eldanex.web.facetconfiguration.form;

import com.eldanex.search.facet.FacetConfiguration;
import com.eldanex.web.struts.BaseActionForm;

import java.util.Collections;
import java.util.List;

/**
 * Model of the facet configuration list page.
 */
public class DisplayFacetConfigurationsForm extends BaseActionForm
{
	private static final long serialVersionUID = 1L;

	/**
	 * Starts as an immutable empty list, so the page can iterate it before an action runs. Adding
	 * to this default throws UnsupportedOperationException, so replace the list through the setter
	 * instead.
	 */
	private List<FacetConfiguration> facetConfigurations = Collections.<FacetConfiguration>emptyList();

	public List<FacetConfiguration> getFacetConfigurations() {
		return facetConfigurations;
	}

	public void setFacetConfigurations(List<FacetConfiguration> facetConfigurations) {
		this.facetConfigurations = facetConfigurations;
	}
}
