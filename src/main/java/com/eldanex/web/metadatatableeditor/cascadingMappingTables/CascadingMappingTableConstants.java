/*
 * Names the session and request attributes, and the sort defaults, shared by the cascading mapping
 * table actions.
 */
package com.eldanex.web.metadatatableeditor.cascadingMappingTables;

public class CascadingMappingTableConstants
{
	/**
	 * Session keys for the chosen sort; the two defaults apply when neither the request nor the
	 * session gives a value.
	 */
	public static final String CASCADING_MAPPING_TABLES_SORT_BY = "cascadingMappingTablesSortBy";
	public static final String CASCADING_MAPPING_TABLES_SORT_ORDER = "cascadingMappingTablesSortOrder";
	public static final String DEFAULT_CASCADING_MAPPING_TABLES_SORT_BY = "name";
	public static final String DEFAULT_CASCADING_MAPPING_TABLES_SORT_ORDER = "asc";
	
	public static final String CASCADING_MAPPING_TABLE_NAME_SELECTED = "cascadingMappingTableName";
	public static final String VIEW_MODE = "viewMode";
	
	public static final String IS_SORT_ACTION = "isSortAction";
	
	public static final String CREATE_TABLE_SUCCESS = "cascadingMappingTableCreateSuccess";
	
}
