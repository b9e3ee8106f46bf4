/*
 * Collects the fixed English texts for page titles and for the info and error messages that the
 * content manager and business rule actions place in the request under "infoMsgs" and "errMsgs".
 */
package com.eldanex.web.contentManager;

public class MessageCatalog {
	
	public static final String INTELLIGENT_STORAGE_MANAGEMENT_TITLE = "Intelligent storage management";
	public static final String CONTENT_MANAGER_LIST_NEW_PAGE_TITLE = "New content manager";
	public static final String BUSINESS_RULES_NEW_PAGE_TITLE = "New business rule";
	public static final String BUSINESS_RULES_EDIT_PAGE_TITLE = "Edit business rule";
	public static final String CONTENT_MANAGER_LIST_EDIT_PAGE_TITLE = "Edit content manager";
	
	public static final String INFO_MSG_SAVE = "The content manager was created successfully.";
	public static final String INFO_MSG_UPDATE = "Your changes are updated successfully.";
	
	/**
	 * AddBusinessRulesAction sets ERROR_MSG as its generic failure text; ERROR_MSG_INVALID holds
	 * the same words as a separate constant, so editing one leaves the other unchanged.
	 */
	public static final String ERROR_MSG = "An error has occurred. Please contact system administrator.";
	public static final String ERROR_MSG_SAVE_CONTENT_MANAGER = "An error has occurred while saving content manager. Please contact system administrator.";
	public static final String ERROR_MSG_UPDATE_CONTENT_MANAGER = "An error has occurred while updating content manager. Please contact system administrator.";
	public static final String INFO_DELETE_MSG = "Content Manager deleted.";
	public static final String CONTENT_MANAGER_DELETE_FAIL = "Unable to delete content manager.";
	
	/**
	 * Distinct from CONTENT_MANAGER_DELETE_FAIL, which DeleteContentManagerAction shows for a
	 * missing id or a failed delete.
	 */
	public static final String ERROR_DELETE_MSG = "Default content manager can't be deleted.";
	public static final String REQUIRED_FIELDS = "Fill the required fields";
	
	/**
	 * AddContentManagerAction shows these after a connection test, the first as info on success
	 * and the second as an error on failure.
	 */
	public static final String INFO_TEST_CONNECTION = "Connection Successful.";
	public static final String ERROR_TEST_CONNECTION = "Connection Failed.";
	
	public static final String NEW_BUSINESS_RULE_CREATED = "A new business rule has been successfully added.";
	public static final String EXISTING_BUSINESS_RULE_UPDATED = "Business rule has been successfully updated.";
	public static final String BUSINESS_RULE_DELETE_SUCCESS = "Business rule has been successfully deleted.";
	public static final String BUSINESS_RULE_DELETE_FAIL = "Unable to delete business rule.";
	public static final String ERROR_MSG_INVALID = "An error has occurred. Please contact system administrator.";
	public static final String ERROR_MSG_INVALID_ATTR = "Invalid attribute name or value provided.";

}
