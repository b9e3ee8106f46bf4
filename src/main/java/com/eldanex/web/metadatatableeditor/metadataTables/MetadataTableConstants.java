/*
 * Holds string keys and values shared by the table actions: request parameter and session
 * attribute names for sorting and table selection, the default sort the comparator falls back to,
 * and datatype names.
 */
package com.eldanex.web.metadatatableeditor.metadataTables;

/**
 * Class holds metadata table constants
 */
public class MetadataTableConstants
{
	public MetadataTableConstants()
	{
	}

	/**
	 * These two keys serve both as request parameter names and as session attribute keys in the
	 * display action, so the chosen sort persists across requests.
	 */
	public static final String METADATA_TABLES_SORT_BY = "metadataTablesSortBy";
	public static final String METADATA_TABLES_SORT_ORDER = "metadataTablesSortOrder";
	public static final String DEFAULT_METADATA_TABLES_SORT_BY = "name";
	public static final String DEFAULT_METADATA_TABLES_SORT_ORDER = "asc";
	
	public static final String METADATA_TABLE_NAME_SELECTED = "metadataTableName";
	public static final String VIEW_MODE = "viewMode";
	public static final String IS_SORT_ACTION = "isSortAction";
	
	public static final String DATATYPE_CHARACTER="CHARACTER";
	public static final String DATATYPE_DATE="DATE";
	public static final String DATATYPE_NUMBER="NUMBER";
	
}
