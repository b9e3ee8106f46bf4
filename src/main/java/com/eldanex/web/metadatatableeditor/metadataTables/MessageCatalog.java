/*
 * Holds fixed user-facing message strings that the delete and save actions place in the request's
 * infoMsgs attribute after a successful service call.
 */
package com.eldanex.web.metadatatableeditor.metadataTables;

/**
 * Class holds the messages used by the metadata table actions
 */
public class MessageCatalog
{
	
	public static final String METADATA_TABLES_TITLE = "Metadata Tables";
	public static final String NO_METADATA_TABLES = "No Metadata Tables";
	public static final String DELETED_SUCESSFULLY = "Metadata table is deleted successfully";
	public static final String CREATED_SUCCESSFULLY = "Metadata table created successfully";
	public static final String UPDATED_SUCCESSFULLY = "Metadata table updated successfully";

	
}
