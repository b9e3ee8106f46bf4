/*
 * Fixed user-facing text for the fields pages: a title, an empty-list label and a deletion
 * message.
 */
package com.eldanex.web.metadataconfigurations.fields;

public class MessageCatalog {

	public static final String FIELDS_TITLE = "Fields";
	public static final String NO_FIELDS = "No Fields";
	//Messages
	public static final String DELETED_SUCCESSFULLY = "Deleted Field successfully";
}
