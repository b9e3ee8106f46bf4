/*
 * String keys shared by the analytics pages: request parameter and attribute names, the values
 * compared against them, and the General, Events and Metadata page names that decide which form
 * fields AnalyticsAction copies between requests.
 */
package com.eldanex.web.analytics;

public class AnalyticsConfigurationConstants {

	public static final String ANALYTICS_LIST = "analyticsList";
	
	public static final String CONFIG_VALUES = "configValues";
	
	public static final String ENABLE = "enable";
	
	public static final String DISABLE = "disable";
	
	public static final String MODE = "mode";
	
	public static final String RESTORE = "restore";
	
	public static final String FIELD_GROUP = "fieldGroup";
	
	/**
	 * AnalyticsAction uses this page when the page parameter is absent.
	 */
	public static final String GENERAL_PAGE = "General"; 
	
	public static final String EVENTS_PAGE = "Events";
	
	public static final String METADATA_PAGE = "Metadata";
	
	public static final String FALSE = "false";
	
	public static final String TRUE = "true";
	
	public static final String PAGE = "page";
	
	public static final String CLEAN_FORM = "cleanForm";
	
	public static final String VIEW = "view";
	
	public static final String ANALYTICS = "Analytics";
	
	public static final String ANALYICS_DETAILS_FORM = "analyticsDetailsForm";
	
	/**
	 * When the fieldGroup parameter matches this text, ignoring case, AnalyticsAction clears the
	 * listed metadata fields.
	 */
	public static final String SELECT_FIELD_GROUP = "select field group";
	
	public static final String REMOVE_FIELDS = "removefields";
	
	public static final String PAGE_FROM = "pageFrom";
}
