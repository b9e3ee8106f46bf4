/*
 * Shared names for the activity action pages: request attribute keys, the two mode values, and
 * context-relative paths. The actions prefix these paths with the request context path to build
 * back, edit and cancel links.
 */
package com.weldero.web.activity;

/**
 * Constants for activity action 
 *
 */
public class ActivityActionsConstant {

	public static final String ACTIVITY_ACTIONS_BACK_LINK_TITLE_VALUE = "Back to Activity actions"; 
	
	public static final String ACTIVITY_ACTIONS_EDIT_LINK_VALUE = "/do/RegisterActivityAction";
		
	public static final String ACTIVITY_ACTIONS_BACK_LINK = "backLink";
	
	public static final String ACTIVITY_ACTIONS_BACK_LINK_TITLE = "backLinkTitle";
	
	public static final String ACTIVITY_ACTIONS_DEFAULT_PAGE_URL = "/do/DisplayActivityActions";
	
	public static final String ACTIVITY_ACTIONS_VIEW_PAGE_URL =  "/do/RetrieveActivityAction";
	
	public static final String ACTIVITY_ACTIONS_EDIT_LINK = "editLink";
	
	public static final String ACTIVITY_ACTIONS_ACTION_MODE = "actionMode";
	
	public static final String ACTIVITY_ACTIONS_MODE_EDIT = "editMode";
	
	public static final String ACTIVITY_ACTIONS_MODE_VIEW = "viewMode";
	
	public static final String ACTIVITY_ACTIONS_CANCEL_LINK = "cancelLink";
	
	public static final String ACTIVITY_ACTIONS_IS_EDIT = "isEdit";
	
	public static final String ACTIVITY_ACTIONS_IS_REGISTER = "isRegister";
	
	/**
	 * Request parameter name; only its presence is checked, to send the cancel link back to the
	 * detail page.
	 */
	public static final String ACTIVITY_ACTIONS_DETAIL_VIEW_PAGE = "page";
	
	
}
