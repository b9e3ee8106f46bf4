/*
 * Holds the fixed page titles and the success text that the apply action places in the infoMsgs
 * request attribute.
 */
package com.eldanex.web.metadataconfigurations;

public class MessageCatalog
{
	public static final String METADATA_CONFIGURATIONS_TITLE = "Metadata Editor";
	public static final String METADATA_QUICK_ADD_TITLE = "Quick Add";
	public static final String APPLY_SUCCESS = "The metadata configuration was applied successfully.";	
}
