/*
 * Holds the string keys shared by the role manager actions and pages: request attribute and
 * parameter names, page titles, mode values and forward names. Lookups match the exact text of a
 * value, so the value, not the constant's name, must agree on both sides.
 */
package com.eldanex.web.rolemanager;

/**
 * This class defines constants used in Role Manager.
 */
public class RoleManagerConstants {
	
	public static final String LIST_OF_ROLES					= "listOfRoles";
	public static final String ROLE_MANAGER_TITLE				= "Roles";
	/**
	 * Set as template_title by the action that lists function enablement tokens.
	 */
	public static final String FET_MANAGER_TITLE				= "Function enablement tokens";
    public static final String MODE								= "mode";
    
    public static final String ROLE_ID							= "roleid";
	public static final String ROLE								= "role";
	
	/**
	 * Values carried under the key held in MODE.
	 */
	public static final String MODE_VIEW						= "view";
	public static final String MODE_NEW							= "new";
	public static final String MODE_EDIT						= "edit";
	public static final String MODE_DUPLICATE					= "duplicate";
	public static final String MODE_DELETE						= "delete";
	
	public static final String LIST_OF_FEATURES					= "listOfFeatures";
	public static final String NEW_ROLE_TITLE					= "New role";
	public static final String EDIT_ROLE_TITLE					= "Edit role";
	public static final String DUPLICATE_EDIT_ROLE_TITLE		= "Duplicate and edit role";
	public static final String VIEW_ROLE_TITLE					= "View role";
	
	public static final String ROLE_FEATURE_LIST				= "listOfFETsForRole";
	public static final String ROLE_NAME						= "roleName";
	public static final String ROLE_DESCRIPTION					= "roleDescription";
    
    /**
     * Key under which the sorted token list is stored; its value's casing differs from the
     * constant name, and lookups must use the value.
     */
    public static final String LIST_OF_FETS						= "listOFFETs";
    public static final String FEATURE							= "feature";
    public static final String BACK_URL							= "backURL";
    /**
     * Request parameter naming the token to edit; it is compared case-insensitively with each
     * feature id.
     */
    public static final String FET_ID							= "fetId";
    public static final String EXS_FET_ID						= "exsFetId";
    public static final String VIEW_FET_TITLE					= "View function enablement token";
    public static final String EDIT_FET_TITLE					= "Edit function enablement token";
    public static final String CREATE_FET_TITLE					= "Create function enablement token";
    /**
     * Separate keys for built-in and custom tokens. DisplayFETsAction instead keeps both kinds in
     * one list under LIST_OF_FETS, with the built-in ones first.
     */
    public static final String LIST_OF_OOB_FEATURES				= "listOfOOBFeatures";
    public static final String LIST_OF_CUSTOM_FEATURES			= "listOfCustomFeatures";

    public static final String FORWARD_EDIT_FAILURE				= "edit_failure";

    /**
     * To retain the feature name and description after error in sub screen.
     */
    public static final String REQUEST_PARAM_FET_ID					= "requestParamFETId";
    public static final String REQUEST_PARAM_FET_DESCRIPTION		= "requestParamFETDescription";
    
    /**
     *  To retain value of role name and description after error in sub screen.  
     */
    public static final String REQUEST_PARAM_ROLE_NAME					= "requestParamRoleName";
    public static final String REQUEST_PARAM_ROLE_DESCRIPTION			= "requestParamRoleDescription";
    public static final String REQUEST_PARAM_SELECTED_FETS				= "requestParamSelectedFETs";
    
    /**
     *  UI mode values
     */
    public static final String MODE_FAILURE						= "failure";
}
