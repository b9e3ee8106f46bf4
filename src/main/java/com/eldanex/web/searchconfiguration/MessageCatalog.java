/*
 * Holds the fixed English text used by the search configuration screens: page titles, delete
 * confirmation prompts, a placeholder for missing values, and validation and status messages.
 */
package com.eldanex.web.searchconfiguration;

public class MessageCatalog {

	public static final String SEARCH_CONFIGURATION_TITLE = "Advanced search configurations";	
	public static final String CREATE_SEARCH_CONFIGURATION_TITLE = "Create Advanced Search Configuration";
	public static final String NO_SEARCH_CONFIGURATION = "No Search Configuration";
	public static final String FIXED_SEARCH_FIELD_DELETE_CONFIRMATION_MESSAGE = "Are you sure you want to delete this Fixed Search Field?";
	public static final String CANDIDATE_SEARCH_FIELD_DELETE_CONFIRMATION_MESSAGE = "Are you sure you want to delete this Candidate Search Field?";
	public static final String SEARCH_CONFIGURATION_DELETE_CONFIRMATION_MESSAGE = "Are you sure you want to delete this Search Configuration?";

	/**
	 * Placeholder text that stands in for a value that is not available.
	 */
	public static final String NA_STRING = "----- NA -----";
	/**
	 * These messages end in a colon and a space so that a search field's name can be appended
	 * directly, giving for example "You have to enter a value for search field: Title".
	 */
	public static final String DATA_IS_EMPTY = "You have to enter a value for search field: ";
	public static final String INVALID_DATE_FORMAT = "You have used an invalid date format for search field: ";
	public static final String INVALID_NUMBER_FORMAT = "Invalid enumerated value specified for search field: ";
	public static final String DELETED_SUCESSFULLY = "Search Configuration is deleted Successfully";
	public static final String INVALID_SELECTION = "You have to select all the drop downs for search field: ";
	public static final String NO_USERGROUP_SELECTED = "Search configuration has no user groups associated with it.";


}
