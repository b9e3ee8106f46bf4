/*
 * Form bean holding the brandings to list; it starts as an immutable empty list, so readers get an
 * empty list rather than null until the setter runs.
 */
package com.eldanex.web.brandconfiguration.form;

import com.eldanex.branding.Branding;
import com.eldanex.web.struts.BaseActionForm;

import java.util.Collections;
import java.util.List;

public class DisplayBrandConfigurationsForm extends BaseActionForm {

	private List<Branding> brandConfigurations = Collections.emptyList();

	public List<Branding> getBrandConfigurations() {
		return brandConfigurations;
	}

	public void setBrandConfigurations(List<Branding> branding) {
		this.brandConfigurations = branding;
	}

}
