package com.eldanex.web.metadataconfigurations.fieldGroups;

/**
 * This file contains all the messages that are used in Field Groups.
 */
public class MessageCatalog
{
	public static final String FIELD_GROUPS_TITLE = "Field Groups";

	public static final String NO_FIELD_GROUPS = "No Field Groups";

	/**
	 * This is set as the "infoMsgs" request attribute after a field group delete returns without
	 * an exception.
	 */
	public static final String DELETED_SUCESSFULLY = "Metadata field group is deleted successfully";
}
