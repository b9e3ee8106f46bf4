/*
 * Holds the names of request parameters and session and request attributes shared by the lookup
 * domain table actions, plus the default sort key and direction. The two sort keys also serve as
 * HTTP session attribute names, so a chosen sort is remembered across visits to the list page.
 */
package com.eldanex.web.metadatatableeditor.lookupDomainTables;

/**
 * Constant used in this Module
 */
public class LookupDomainTableConstants
{
    public static final String LOOKUP_DOMAIN_TABLES_SORT_BY = "lookupDomainTablesSortBy";
    public static final String LOOKUP_DOMAIN_TABLES_SORT_ORDER = "lookupDomainTablesSortOrder";
    public static final String DEFAULT_LOOKUP_DOMAIN_TABLES_SORT_BY = "name";
    public static final String DEFAULT_LOOKUP_DOMAIN_TABLES_SORT_ORDER = "asc";
    public static final String LOOKUP_DOMAIN_TABLE_NAME_SELECTED = "lookupDomainTableName";
    public static final String VIEW_MODE = "viewMode";
    public static final String IS_LOOKUP_DOMAIN_TABLE_EDITABLE = "isDomainTableEditable";
    public static final String IS_SORT_ACTION = "isSortAction";
    public static final String IS_CUSTOM_FORMAT = "isCustomFormat";
    /**
     * Set to "true" or "false" by the save action, then read and removed by the show action.
     */
    public static final String CREATE_TABLE_SUCCESS = "cascadingTableCreateSuccess";

}
