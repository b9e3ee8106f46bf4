package com.eldanex.web.metadataconfigurations.cascadingGroups;

/**
 * These key names are shared by the session, the request parameters and the view. The two sort
 * keys match those that DisplayMetadataConfigurationsAction resets to name and asc.
 */
public class CascadingGroupConstants
{
	/**
	 * Key for the session variable indicating the Cascading Group sort attribute for display purposes.
	 */
	public static final String CASCADING_GROUPS_SORT_BY = "cascadingGroupsSortBy";
	
	/**
	 * Key for the session variable indicating the Cascading Group sort order for display purposes.
	 */
	public static final String CASCADING_GROUPS_SORT_ORDER = "cascadingGroupsSortOrder";
	
	/**
	 * The default sort attribute when sorting the Cascading Groups for display.
	 */
	public static final String DEFAULT_CASCADING_GROUPS_SORT_BY = "name";
	
	/**
	 * The default sort order when sorting the Cascading Groups for display.
	 */
	public static final String DEFAULT_CASCADING_GROUPS_SORT_ORDER = "asc";
	
	//constants exposed to the display
	
	/**
	 * Key for the request parameter indicating the Id of the selected Cascading Group. This is being exposed on the display.
	 */
	public static final String CASCADING_GROUP_ID_SELECTED = "cascadingGroupId"; 
	
	/**
	 * Key for the request parameter indicating the View Mode. This is being exposed on the display.
	 */
	public static final String VIEW_MODE = "viewMode";
	
	/**
	 * Key for the request parameter indicating whether the selected Cascading Group is editable or not. This is being exposed on the display.
	 */
	public static final String IS_CASCADING_GROUP_EDITABLE = "isCascadingGroupEditable";
	
	/**
	 * Key for the request parameter indicating whether this is a sort action from the display. This is being exposed on the display.
	 */
	public static final String IS_SORT_ACTION = "isSortAction";
	
	public static final String MAPPING_TABLES = "mappingTables";
}
