/*
 * Holds the fixed English strings shown by the system configuration screens: page titles,
 * empty-list notices, and success and error notices. The action classes read these constants
 * directly. The delete actions put COMPONENT_DELETE_SUCCESSFUL or
 * COMPONENT_GROUP_DELETE_SUCCESSFUL into the infoMsgs request attribute. WRONG_INPUTS_RECEIVED
 * becomes the message of the exception thrown when groupId is missing.
 */
package com.eldanex.web.systemconfiguration;

public class MessageCatalog {

	public static final String SYSTEM_CONFIGURATION_TITLE ="Settings";
	public static final String SYSTEM_CONFIGURATION_SEARCH_TITLE ="Search results";
	public static final String VIEW_GROUP_TITLE ="View group";
	public static final String EDIT_GROUP_TITLE ="Edit group";
	public static final String NEW_COMPONENT_TITLE ="New component";
	public static final String EDIT_COMPONENT_TITLE ="Edit component";
	public static final String CONFIGURATION_GROUP = "Configuration group";
	public static final String COMPONENT_TITLE = "Component";


	/**
	 * Empty-state notices for pages whose lists have no entries.
	 */
	public static final String NO_SECTIONS_AVAILABLE = "No sections are available";
	public static final String NO_RESULTS_AVAILABLE = "No Search results";


	public static final String CREATE_GROUP_SUCCESS = "Group is created successfully";
	public static final String UPDATE_GROUP_SUCCESS = "Group is updated successfully";
	public static final String CREATE_COMPONENT_SUCCESS = "Component is created successfully";
	public static final String UPDATE_COMPONENT_SUCCESS = "Component is updated successfully";
	public static final String NO_COMPONENTS_AVAILABLE = "No components available";
	public static final String NO_PROPERTIES_AVAILABLE = "No properties available";

	public static final String WRONG_INPUTS_RECEIVED = "Wrong inputs received";
	public static final String COMPONENT_DELETE_SUCCESSFUL= "Successfully deleted the component";
	public static final String COMPONENT_GROUP_DELETE_SUCCESSFUL= "Successfully deleted the configuration group";
}
