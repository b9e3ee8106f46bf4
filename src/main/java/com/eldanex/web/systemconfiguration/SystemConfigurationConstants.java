/*
 * Names the request parameters and request attributes that link the configuration actions to their
 * pages. GROUPS_LIST and PROPERTIES_SEARCH_LIST key the lists that the actions put on the request.
 * PROPERTIES_DATATYPE_LIST keys the data-type label map built by NewOrEditComponentAction.
 */
package com.eldanex.web.systemconfiguration;

public class SystemConfigurationConstants {

	
	public static final String GROUPS_LIST = "groupsList";
	public static final String EDIT_COMPONENT_PARAM = "editcomponent";
	public static final String EDIT_COMPONENT_VALUE = "edit";
	public static final String GROUP_ID = "groupId";
	public static final String GROUP_DETAILS = "groupDetails";
	public static final String COMPONENT_ID = "componentId";
	
	
	public static final String REQUEST_PARAM_MODE = "mode";
	public static final String REQUEST_PARAM_MODE_NEW = "new";
	public static final String NEW_CONFIGURATION_GROUP = "Configuration group";

  
	
	public static final String GROUP_NAME = "groupName";
		
	public static final String	PROPERTIES_DATATYPE_LIST ="propertiesDataTypeList";
	public static final String	COMPONENT_NAME ="component";
	public static final String	COMPONENT_KEY ="key";
	public static final String	PROPERTIES_SEARCH_LIST ="propertiesSearchList";

}
