/*
 * Names the request parameters, request attributes and session keys that the preference template
 * actions share, plus the values some of them take. CheckPreferenceAction sets mode, template id
 * and reset as request attributes, and DisplayPreferenceTemplateAction reads the same names.
 * Renaming one constant therefore changes both ends together.
 */
package com.eldanex.web.preference;

/**
 * Class contains list of preference constants
 * 
 */
public class PreferenceConstants {    
    public static final String PREFERENCE_PREFERRED_VIEW    = "preferred view";
    public static final String USER_PREFERENCE_TEMPLATES    = "userPreferencesTemplates";
    public static final String USER_PREFERENCE_TEMPLATE     = "userPreferencesTemplate";
    /**
     * Session key for the map from selected user group id to group path.
     * DisplayPreferenceTemplateAction replaces or removes it, and DisplaySelectedUserGroupsAction
     * adds entries to it and deletes entries from it.
     */
    public static final String PREFERENCE_TEMPLATE_SELECTED_USERGROUPS    = "preferenceTemplateSelectedUserGroups";
    

    public static final String PREFERENCE_TEMPLATE              = "Preference template";
    public static final String REQUEST_PARAM_PREFERENCE_TEMPLATE = "PreferenceTemplate";
    public static final String REQUEST_PARAM_PREFERENCE_TEMPLATE_ID             = "preferenceTemplateId";
    /**
     * The mode parameter takes one of the three values below, and DisplayPreferenceTemplateAction
     * falls back to new when none is given.
     */
    public static final String REQUEST_PARAM_MODE               = "mode";
    public static final String REQUEST_PARAM_MODE_EDIT               = "edit";
    public static final String REQUEST_PARAM_MODE_VIEW          = "view";
    public static final String REQUEST_PARAM_MODE_NEW               = "new";
    public static final String REQUEST_PARAM_PAGE               = "page";
    public static final String REQUEST_PARAM_PAGE_INFO               = "Info";
    public static final String TEMPLATENAME_PARAM 				= "templateName";
    public static final String DESCR_PARAM 						= "description";
    public static final String USER_ID_PARAM 					= "userId";
    public static final String TEMPLATE_EXIST 					= "templateExist";
    public static final String LOGIN_NAME 						= "loginName";
    /**
     * CheckPreferenceAction sets this to the uppercase string TRUE, and
     * DisplayPreferenceTemplateAction clears the selected groups only on an exact match with TRUE.
     */
    public static final String RESET 							= "reset";
    /**
     * Used both as a request parameter name and as a session key in
     * DisplaySelectedUserGroupsAction; only the exact lowercase value true turns on adding all
     * subgroups.
     */
    public static final String SELECT_ALL_SUBGROUPS 			= "select-all-subgroups";
    public static final String SELECT_ALL_SUBGROUPS_VALUE 		= "true";
    public static final String REQUEST_PARAM_USER_GROUP_ID       = "userGroupId";
    
    //These keys need to be unique across the application since they are all stored to the session
    //Hence, these keys are prefixed with the name of each resource (or the page name)
    public static final String IMPORT_TEMPLATE_SELECT_ALL_SUBGROUPS           		  = "import-template-select-all-subgroups";
    public static final String IMPORT_TEMPLATE_SELECT_ALL_SUBGROUPS_VALUE        	  = "true";
    
    public static final String CONTAINER_TYPE_SELECT_ALL_SUBGROUPS           		  = "container-type-select-all-subgroups";
    public static final String CONTAINER_TYPE_SELECT_ALL_SUBGROUPS_VALUE        	  = "true";
    
    public static final String SEARCH_CONFIGURATION_SELECT_ALL_SUBGROUPS           	  = "search-configuration-select-all-subgroups";
    public static final String SEARCH_CONFIGURATION_SELECT_ALL_SUBGROUPS_VALUE        = "true";
}
