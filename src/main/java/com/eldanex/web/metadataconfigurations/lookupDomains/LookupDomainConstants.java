/*
 * String keys and default values for sorting and selecting lookup domains, plus one boolean flag.
 * The sort defaults "id" and "asc" match the starting state of LookupDomainComparator, which
 * compares by id in ascending order; its compare also accepts "name", and "desc" reverses the
 * order.
 */
package com.eldanex.web.metadataconfigurations.lookupDomains;

public class LookupDomainConstants
{
	public final static String LOOKUP_DOMAINS_SORT_BY = "lookupDomainsSortBy";
	public final static String LOOKUP_DOMAINS_SORT_ORDER = "lookupDomainsSortOrder";
	public final static String DEFAULT_LOOKUP_DOMAINS_SORT_BY = "id";
	public final static String DEFAULT_LOOKUP_DOMAINS_SORT_ORDER = "asc";

	public final static String LOOKUP_DOMAIN_ID_SELECTED = "lookupDomainId";
	public final static String VIEW_MODE = "viewMode";
	public final static String IS_LOOKUP_DOMAIN_EDITABLE = "isDomainEditable";
	public final static String IS_SORT_ACTION = "isSortAction";

	public final static String DATABASE_TABLE_LIST = "databaseTableList";
	public final static String SELECT_INDEX = "selectIndex";
	public final static String COLUMN_LIST = "columnList";
	public final static String ID_INDEX = "idIndex";
	public final static String VALUE_INDEX = "valueIndex";
	public final static String DATATYPE_LIST = "datatypeList";
	public final static String ORDER_INDEX = "orderIndex";
	/**
	 * Unlike every other constant here, this one is a boolean, not a string.
	 */
	public final static boolean IS_DEFAULT_DOMAIN = false;
	public final static String SESSION_LOOKUP_DOMAIN_TABLES = "availableLookupDomainTables";
	public final static String SESSION_LOOKUP_DOMAIN_ALL_LOOKUP_DOMAIN_IDS = "allLookupDomainIds";
}
