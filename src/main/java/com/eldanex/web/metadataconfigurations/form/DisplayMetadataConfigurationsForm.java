package com.eldanex.web.metadataconfigurations.form;

import com.eldanex.web.struts.BaseActionForm;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *This form contains all the metadata field configurations objects.
 */
public class DisplayMetadataConfigurationsForm extends BaseActionForm
{
	/**
	 * This form declares no properties of its own. Its state comes from BaseActionForm.
	 */
	private static final Log log =
		LogFactory.getLog(DisplayMetadataConfigurationsForm.class);
}
