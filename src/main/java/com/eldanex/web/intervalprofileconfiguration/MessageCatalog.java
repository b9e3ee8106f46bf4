/*
 * Holds the fixed user-facing text for the interval profile configuration pages: page titles, an
 * empty-list notice, delete confirmations, an NA placeholder, error prefixes and one message key.
 */
package com.eldanex.web.intervalprofileconfiguration;

public class MessageCatalog {
	
	
	// Page Titles
	public static final String INTERVALPROFILE_CONFIGURATION_TITLE = "Interval profile configurations";
	public static final String CREATE_INTERVALPROFILE_CONFIGURATION_TITLE = "Create Interval profile Configuration";

	// Data Not Found Messages
	public static final String NO_INTERVALPROFILE_CONFIGURATION = "No Interval profile Configuration";
		
	// Confirmation Message
	public static final String CANDIDATE_FACET_INTERVAL_DELETE_CONFIRMATION_MESSAGE = "Are you sure you want to delete this facet interval?";
	public static final String INTERVALPROFILE_CONFIGURATION_DELETE_CONFIRMATION_MESSAGE = "Are you sure you want to delete this Interval Profile Configuration?";

	
	// N/A string
	public static final String NA_STRING = "----- NA -----";

	// Error Message
	public static final String DATA_IS_EMPTY = "You have to enter a value for facet interval: "; 
	/**
	 * Error texts like this end in ": " so that a facet interval's name can be appended after
	 * them.
	 */
	public static final String INVALID_DATE_FORMAT = "You have used an invalid date format for facet interval: "; 
	public static final String INVALID_NUMBER_FORMAT = "Invalid enumerated value specified for facet interval: "; 
	/**
	 * The profile delete action sets this as "infoMsgs" when no error was recorded.
	 */
	public static final String DELETED_SUCESSFULLY = "Interval Profile Configuration is deleted Successfully";
	public static final String INVALID_SELECTION = "You have to select all the drop downs for facet interval: "; 

	// Save success or error messages
	public static final String MESSAGE_INTERVALPROFILE_CONFIG_SAVE_ERROR = "message.error.admin.intervalprofileconfig.save";
	
}
