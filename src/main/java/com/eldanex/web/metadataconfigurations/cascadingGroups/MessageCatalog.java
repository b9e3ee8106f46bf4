package com.eldanex.web.metadataconfigurations.cascadingGroups;

/**
 * Repository for messages applicable to the Cascading Groups subsystem.
 */
public class MessageCatalog 
{
	/**
	 * The title for the Cascading Groups view.
	 */
	public static final String CASCADING_GROUPS_TITLE = "Cascading Groups";
	
	/**
	 * Message displayed when no cascading groups are defined.
	 */
	public static final String NO_CASCADING_GROUPS = "No Cascading Groups";
	
	/**
	 * Set as the info message by DeleteCascadingGroupAction only when the delete call returns
	 * without an exception.
	 */
	public static final String DELETED_SUCCESSFULLY = "Cascading Group deleted successfully";
}
