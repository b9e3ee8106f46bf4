/*
 * Holds the search configurations shown on the list page. The list starts as an immutable empty
 * list, so the page can iterate it before any setter runs, and setSearchConfigurations replaces
 * it.
 */
package com.eldanex.web.searchconfiguration.form;

import com.eldanex.search.SearchConfiguration;
import com.eldanex.web.struts.BaseActionForm;

import java.util.Collections;
import java.util.List;

/**
 * Model of the search configuration list page.
 */
public class DisplaySearchConfigurationsForm extends BaseActionForm {

	private static final long serialVersionUID = 1L;

	private List<SearchConfiguration> searchConfigurations = Collections.<SearchConfiguration>emptyList();

	public List<SearchConfiguration> getSearchConfigurations() {
		return searchConfigurations;
	}

	public void setSearchConfigurations(List<SearchConfiguration> searchConfigurations) {
		this.searchConfigurations = searchConfigurations;
	}
}
