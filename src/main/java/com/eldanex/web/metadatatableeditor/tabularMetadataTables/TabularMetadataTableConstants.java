/*
 * Names of request parameters and session attributes shared by the tabular metadata table actions,
 * plus default sort values.
 */
package com.eldanex.web.metadatatableeditor.tabularMetadataTables;

public class TabularMetadataTableConstants
{
   /**
    * The same string is used as both the request parameter name and the HTTP session attribute key
    * when the list action remembers the sort.
    */
   public static final String TABULAR_METADATA_TABLES_SORT_BY = "tabularMetadataTablesSortBy";
   public static final String TABULAR_METADATA_TABLES_SORT_ORDER = "tabularMetadataTablesSortOrder";
   
   public static final String DEFAULT_TABULAR_METADATA_TABLES_SORT_BY = "name";
   public static final String DEFAULT_TABULAR_METADATA_TABLES_SORT_ORDER = "asc";
   
   public static final String TABULAR_METADATA_TABLE_NAME_SELECTED = "tabularMetadataTableName";
   public static final String VIEW_MODE = "viewMode";
   
   public static final String IS_SORT_ACTION = "isSortAction";
}
