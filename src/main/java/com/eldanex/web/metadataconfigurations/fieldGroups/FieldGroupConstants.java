/*
 * Holds the string keys shared by the field group pages: request parameter and session attribute
 * names for sorting, selection and view mode, the default sort values, and the session attribute
 * names that FieldGroupCleanup removes.
 */
package com.eldanex.web.metadataconfigurations.fieldGroups;

/**
 * This class holds all the constants used in MRD Field Groups feature.
 * 
 */
public class FieldGroupConstants
{
	// Sort column related constants
	public static final String FIELD_GROUPS_SORT_BY = "fieldGroupsSortBy";
	public static final String FIELD_GROUPS_SORT_ORDER = "fieldGroupsSortOrder";
	public static final String DEFAULT_FIELD_GROUPS_SORT_BY = "name";
	public static final String DEFAULT_FIELD_GROUPS_SORT_ORDER = "asc";
	public static final String FIELD_GROUP_ID_SELECTED = "fieldGroupId";
	public static final String VIEW_MODE = "viewMode";
	public static final String IS_FIELD_GROUP_EDITABLE = "isFieldGroupEditable";
	public static final String IS_SORT_ACTION = "isSortAction";
	public static final String AVAILABLE_FIELDS = "availableFields";
	/**
	 * FieldGroupCleanup checks for this key and AVAILABLE_FIELDS and removes both from the HTTP
	 * session.
	 */
	public static final String AVAILABLE_TABLES = "availableTables";
}
