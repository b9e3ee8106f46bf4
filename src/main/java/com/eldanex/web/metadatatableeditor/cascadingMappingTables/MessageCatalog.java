/*
 * User-facing messages for the cascading mapping table pages; the delete and create messages are
 * put into the infoMsgs request attribute by the actions.
 */
package com.eldanex.web.metadatatableeditor.cascadingMappingTables;

public class MessageCatalog
{	
	public static final String CASCADING_MAPPING_TABLES_TITLE = 
			"Cascading Mapping Tables";
	
	public static final String NO_CASCADING_MAPPING_TABLES = 
			"No Cascading Mapping Tables";
	
	public static final String DELETED_SUCCESSFULLY = 
			"Cascading mapping table deleted successfully";
	public static final String UPDATED_SUCCESSFULLY = 
			"Cascading mapping values updated successfully";
	
	public static final String CREATED_SUCCESSFULLY =
			"Cascading mapping table created successfully";
}
