package com.weldero.web.activity;

/**
 * Message catalog for Activity Actions 
 *
 */
public class MessageCatalog {

	/**
	 * Page name for listing activity actions
	 */
	public static final String ACTIVITY_ACTIONS_TITLE = "Activity actions";
	
	/**
	 * message for no activity actions
	 */
	public static final String NO_ACTIVITY_ACTIONS = "No Activity Actions";
	
	 /**
	  * Title of activity action register/edit page
	 */
	public static final String ACTIVITY_ACTION_REGISTER_TITLE = "Register activity action";
	public static final String ACTIVITY_ACTION_EDIT_TITLE = "Edit activity action";
	
	/**
	 * Shown for any failure that has no more specific message, so it gives no detail of the cause.
	 */
	public static final String ERROR_MSG = "An error has occurred. Please contact system administrator.";
	
	/**
	 * Info messages are put under the infoMsgs request attribute only after the service call
	 * returns.
	 */
	public static final String SUCCESSFUL_INFO_MSG = "Activity Action is registered successfully.";
	
	public static final String SUCCESSFUL_UPDATE_INFO_MSG = "Activity Action is updated successfully.";
	
	public static final String UNREGISTER_INFO_MSG = "Activity Action is unregistered successfully.";
	
	public static final String ACTIVITY_ACTIONS_VIEW_PAGE_TITLE = "Activity actions details";
	
}
