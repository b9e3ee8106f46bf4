/*
 * Holds the string keys, view names, tab labels and date patterns shared by the content manager
 * and business rule actions, so request parameters, attributes and result names agree across them.
 */
package com.eldanex.web.contentManager;

public class ContentManagerConfigurationConstants {
	
	public static final String CONTENT_MANAGER_ID = "contentManagerId";
	public static final String CONTENT_MANAGER_PAGE = "displaycontentmanagerviewcontent";
	
	public static final String MODE = "true";
	public static final String CLEAN_FORM = "cleanForm";
	public static final String PAGE = "page";
	public static final String CONTENTMANAGER_DETAILS_FORM = "contentManagerDetailsForm";
	public static final String BUSINESS_RULES_PAGE="businessrulesviewcontent";
	
	public static final String CONTENT_MANAGER_TAB_LABEL = "Content Managers";
	public static final String BUSINESS_RULES_TAB_LABEL = "Business Rules";

	public static final String JSP_PAGE = "jspPage";
	
	/**
	 * Request parameter name that DeleteBusinessRulesAction reads the rule to delete from.
	 */
	public static final String BUSINESS_RULES_NAME = "rulename";
	public static final String DATE_TIME_FORMAT_PATTERN = "MM-dd-yyyy HH:mm:ss";
	public static final String END_DATE_FORMAT = "MM-dd-yyyy";
	public static final String IS_EDIT = "isEdit";
	public static final String IS_DUPLICATE = "isDuplicate";

}
