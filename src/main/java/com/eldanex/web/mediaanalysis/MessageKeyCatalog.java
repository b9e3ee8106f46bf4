/*
 * Collects the fixed display texts, request parameter and attribute names, and date patterns
 * shared by the media analysis schedule and confidence threshold actions.
 */
package com.eldanex.web.mediaanalysis;

public class MessageKeyCatalog {

	public static final String MEDIA_ANALYSIS_TITLE = "Media Analysis Management";
	public static final String MEDIA_ANALYSIS_NEW_PAGE_TITLE = "New Media Analysis Schedule";
	public static final String MEDIA_ANALYSIS_EDIT_PAGE_TITLE = "Edit Media Analysis Schedule";
	
	public static final String INFO_MSG_UPDATE = "Your changes are updated successfully.";
	/**
	 * The schedule actions put this text under errMsgs when a service call throws
	 * BaseTeamsException.
	 */
	public static final String ERROR_MSG = "An error has occurred. Please contact system administrator."; 
	public static final String REQUIRED_FIELDS = "Fill the required fields";
	public static final String NEW_MEDIA_ANALYSIS_SCHEDULE_CREATED = "A new media analysis schedule has been successfully added.";
	public static final String EXISTING_MEDIA_ANALYSIS_SCHEDULE_UPDATED = "Media Analysis schedule has been successfully updated.";
	public static final String MEDIA_ANALYSIS_SCHEDULE_DELETE_SUCCESS = "Media Analysis schedule has been successfully deleted.";
	public static final String MEDIA_ANALYSIS_SCHEDULE_DELETE_FAIL = "Unable to delete Media Analysis schedule.";
	public static final String ERROR_MSG_INVALID = "An error has occurred. Please contact system administrator.";
	public static final String ERROR_MSG_INVALID_ATTR = "Invalid attribute name or value provided.";
	
	/**
	 * Request parameter that names the schedule; when it is blank, the edit action skips all
	 * lookups and the delete action reports a failed delete.
	 */
	public static final String MEDIA_ANALYSIS_SCHEDULE_NAME = "schedulename";
	/**
	 * DisplayMediaAnalysisManagerAction sets the attribute named here to MEDIA_ANALYSIS_PAGE only
	 * after the schedules have loaded.
	 */
	public static final String JSP_PAGE = "jspPage";
	public static final String MEDIA_ANALYSIS_PAGE = "displayMediaAnalysisManagerContent";
	public static final String PAGE = "page";
	/**
	 * The edit action formats a start time with this pattern and splits the result on its single
	 * space, taking the first part as the date and the second as the time of day.
	 */
	public static final String DATE_TIME_FORMAT_PATTERN = "MM-dd-yyyy HH:mm:ss";
	public static final String END_DATE_FORMAT = "MM-dd-yyyy";
	
	public static final String MACONFIDENCE_TYPES_LIST_VIEW_PAGE_TITLE = "Media Analysis Confidence Thresholds";
	public static final String MACONFIDENCE_TYPES_SEARCH_PLACEHOLDER = "Search for Confidence types";
	public static final String MACONFIDENCE_TYPE_BACK_LINK_TITLE = "Back to Confidence Types";
	public static final String MACONFIDENCE_TYPE_BACK_LINK_VALUE = "/do/MAConfidenceTypes";

	public static final String MESSAGE_ERROR_CS_TYPE_DUPLICATE = "Confidence type already exists";
	public static final String MACONFIDENCE_TYPE_UPDATED = "Media Analysis Confidence thresholds has been successfully updated.";
	public static final String MACONFIDENCE_INFO = "Media Analysis Confidence threshold provides a threshold limit for the confidence attributes used during search operations on a Media Analysis analysed images.";

	/**
	 * The add action puts this text under errMsgs when the enabled setting does not parse as true.
	 */
	public static final String MAENABLED_INFO = "Media Analysis has not been enabled!";

}
