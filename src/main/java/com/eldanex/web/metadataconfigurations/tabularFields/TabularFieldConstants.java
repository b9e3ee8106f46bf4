/*
 * Names of request parameters, JSP attributes and HttpSession attributes shared by the tabular
 * field pages, plus the default sort settings. ChangeTabularFieldRowAction reads its option lists
 * from the session under the SESSION_ keys, so whatever stores them must use the same strings.
 */
package com.eldanex.web.metadataconfigurations.tabularFields;

public class TabularFieldConstants
{ 
	/**
	 * Names under which the chosen sort key and direction are passed.
	 */
	public static final String TABULAR_FIELDS_SORT_BY = "tabularFieldsSortBy";
	public static final String TABULAR_FIELDS_SORT_ORDER =  "tabularFieldsSortOrder";
	
	/**
	 * Fallbacks when no sort is given: by name, ascending, both values TabularFieldComparator
	 * accepts.
	 */
	public static final String DEFAULT_TABULAR_FIELDS_SORT_BY = "name";
	public static final String DEFAULT_TABULAR_FIELDS_SORT_ORDER =  "asc";	
	
	/**
	 * Names for the selected tabular field's id and the page's view mode.
	 */
	public static final String TABULAR_FIELD_ID_SELECTED = "tabularFieldId";
	
	public static final String VIEW_MODE = "viewMode";
	
	/**
	 * Flag name for whether the selected tabular field may be edited.
	 */
	public static final String IS_TABULAR_FIELD_EDITABLE = "isTabularFieldEditable";	
	
	// Indicates whether sort action is called.
	public static final String IS_SORT_ACTION = "isSortAction";
	
	// JSP Attributes
	public static final String TABLE_FIELDS = "tableFields";
	public static final String LOOKUP_DOMAINS = "lookupDomains";
	public static final String DATA_TYPES = "dataTypes";
	public static final String EDIT_TYPES = "editTypes";
	public static final String CASCADING_GROUPS = "cascadingGroups";
	
	/**
	 * Session keys whose cached option lists ChangeTabularFieldRowAction reads back with unchecked
	 * casts.
	 */
	public static final String SESSION_TABULAR_FIELD_TABLES = "tabularDatabaseTable";
	public static final String SESSION_TABULAR_FIELD_DATATYPE = "tabularDataType";
	public static final String SESSION_TABULAR_FIELD_EDITTYPE = "tabularEditType";
	public static final String SESSION_TABULAR_FIELD_LOOKUP_DOMAIN = "tabularLookupDomain";
	public static final String SESSION_TABULAR_FIELD_EXTERNAL_DATASOURCE = "tabularExternalDatasource";
	public static final String SESSION_TABULAR_FIELD_RESTRICTIONS = "tabularRestrictions";
	public static final String SESSION_TABULAR_FIELD_CASCADING_GROUP = "tabularCascadingGroup";
	public static final String SESSION_TABULAR_FIELD_ALL_TABULAR_FIELD_IDS = "allTabularFieldIds";
	/**
	 * The table name and column keys are not read by ChangeTabularFieldRowAction; it finds columns
	 * from the cached tables.
	 */
	public static final String SESSION_TABULAR_FIELD_TABLE_NAME = "tabularTableName";
	public static final String SESSION_TABULAR_FIELD_TABLE_COLUMNS = "tableColumns";
}
