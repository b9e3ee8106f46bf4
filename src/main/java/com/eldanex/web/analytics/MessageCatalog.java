package com.eldanex.web.analytics;

/**
 * Fixed English texts for the analytics screens.
 */
public class MessageCatalog {

	/**Title shown for Analytics*/
	
	public static final String ANALYTICS_TITLE = "Analytics"; 
	
	/**Message shown once the configuration is saved */
	public static final String INFO_MSG = "Analytics configuration saved";
	
	/**Message shown when required fields are missing */
	public static final String REQUIRED_FIELDS = "Fill the required fields";
}
