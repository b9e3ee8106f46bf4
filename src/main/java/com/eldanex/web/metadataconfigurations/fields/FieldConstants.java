/*
 * Names the request parameters, page attributes and session keys used by the field configuration
 * pages. It also sets the default sort for field lists.
 */
package com.eldanex.web.metadataconfigurations.fields;

public class FieldConstants {
	/**
	 * Keys for the field list's sort column and direction. The two defaults below pair with them,
	 * giving a sort by name in ascending order.
	 */
	public static final String FIELDS_SORT_BY = "fieldsSortBy";
	public static final String FIELDS_SORT_ORDER = "fieldsSortOrder";
	public static final String DEFAULT_FIELDS_SORT_BY = "name";
	public static final String DEFAULT_FIELDS_SORT_ORDER = "asc";
	public static final String FIELD_ID_SELECTED = "fieldId";
	public static final String VIEW_MODE = "viewMode";
	public static final String IS_FIELD_EDITABLE = "isFieldEditable";
	public static final String IS_SORT_ACTION = "isSortAction";
	public static final String FIELD_GROUPS = "fieldGroups";
	
	/**
	 * Attribute names for the option lists shown while editing a field.
	 */
	public static final String TABLE_LIST = "tableList";
	public static final String SELECT_INDEX = "selectIndex";
	public static final String EDITTYPE_LIST = "edittypeList";
	public static final String DATATYPE_LIST = "datatypeList";
	public static final String LD_LIST = "lookupDomainList";
	public static final String CT_LIST = "cascadingTablesList";
	
	//Create Field
	public static final String SESSION_FIELD_AVAILABLE_TABLES = "availableFieldTables";
	/**
	 * Session keys. CreateFieldAction stores the option lists and all scalar field ids under these
	 * keys, and ChangeFieldTableAction reads them back through the same constants.
	 */
	public static final String SESSION_FIELD_AVAILABLE_COLUMNS = "availableFieldColumns";	
	public static final String SESSION_FIELD_AVAILABLE_EDIT_TYPES = "availableFieldEditTypes";
	public static final String SESSION_FIELD_AVAILABLE_LOOKUP_DOMAINS = "availableFieldLookupDomains";
	public static final String SESSION_FIELD_AVAILABLE_EXTERN_DATA = "availableFieldExternalDatasources";
	public static final String SESSION_FIELD_AVAILABLE_RESTRICTIONS = "availableFieldRestrictions";
	public static final String SESSION_FIELD_AVAILABLE_CAS_GROUPS = "availableFieldCascadingGroups";
	public static final String SESSION_FIELD_ALL_FIELD_IDS = "allFieldIds";
}
