/*
 * Collects the request parameter and attribute names, tab identifiers, mode values and view paths
 * used by the transformer, attribute and instance pages. Every member is a public static final
 * String compile-time constant. Classes that use one inline its value and see a change only after
 * they are recompiled.
 */
package com.eldanex.web.transformers;

/**
 * This a class containing the configuration constants for the transformers module. 
 */
public class TransformerConfigurationConstant {

	public static final String TRANSFORMER_ID = "transformer_id";
	public static final String TRANSFORMER_ATTRIBUTE_ID = "attribute_id";
	public static final String TRANSFORMER_DATA_LIST = "list_of_transformers";
	public static final String TRANSFORMER_DETAIL = "transformerDetail";
	public static final String TRANSFORMER_ADD_FAIL = "addfailed";
	public static final String TRANSFORMER_ATTRIBUTE_DETAIL = "attributeDetail";
	/**
	 * These hold the same text as MimeTypeConfigurationConstant.EDIT_MODE and NEW_MODE, and
	 * REQUEST_PARAM_MODE matches its PAGE_MODE. They are still separate constants, so changing one
	 * set does not change the other.
	 */
	public static final String TRANSFORMER_EDIT_PARAM = "edit";
	public static final String TRANSFORMER_NEW_PARAM = "new";
	public static final String TRANSFORMER_DETAIL_VIEW_PAGE = "page";
	/**
	 * This key and its edit value match MimeTypeConfigurationConstant.MIME_TYPE_ACTION_MODE and
	 * MIME_TYPE_ACTION_MODE_EDIT.
	 */
	public static final String TRANSFORMER_ACTION_MODE = "actionMode";
	public static final String TRANSFORMER_ACTION_MODE_EDIT = "editMode";
	public static final String TRANSFORMER_CANCEL_LINK = "cancelLink";
	/**
	 * These two paths duplicate MessageCatalog.TRANSFORMER_INSTANCES_BACK_LINK_VALUE and
	 * TRANSFORMER_BACK_LINK_VALUE, so a route change must update both classes.
	 */
	public static final String TRANSFORMER_CANCEL_LINK_VALUE = "/do/TransformerView";
	public static final String TRANSFORMER_LIST_CANCEL_LINK_VALUE = "/do/TransformerList";
	public static final String TRANSFORMER_EDIT_LINK = "editLink";
	public static final String TRANSFORMER_ATTRIBUTE_EDIT_LINK_VALUE = "/do/TransformerAttributeEditView";
	public static final String TRANSFORMER_INSTANCE_EDIT_LINK_VALUE = "/do/TransformerInstanceEditView";
	public static final String TRANSFORMER_INSTANCE_DETAIL_LINK_VALUE = "/do/TransformerInstanceDetailView";
	public static final String TRANSFORMER_DETAILS_VIEW_TAB = "details";
	public static final String TRANSFORMER_DETAIL_ATTR_TAB = "attributes";
	public static final String TRANSFORMER_DETAIL_CONFIGATTR_TAB = "configattr";
	public static final String TRANSFORMER_DETAIL_INSTANCES_TAB = "instances";
	public static final String TRANSFORMER_ATTRIBUTES_DATA_LIST = "list_of_attributes";
	public static final String TRANSFORMER_DETAILS_INFO_AFTER_SAVE = "info_after_save";
	public static final String TRANSFORMER_DETAILS_DELIVERY_TEMPLATE = "isDeliveryTemplate";
	public static final String TRANSFORMER_TYPE_MANAGED_DIRECTORY = "MANAGED_DIRECTORY";
	
	public static final String REQUEST_PARAM_MODE = "mode";
	
	public static final String TRANSFORMER_INSTANCE_ID = "transformer_instance_id";
	public static final String TRANSFORMER_INSTANCE_DATA_LIST = "list_of_transformer_instances";
	public static final String TRANSFORMER_INSTANCE_TAB = "tab";
	public static final String TRANSFORMER_INSTANCE_VALUES_FORM = "instance-values-form";
	public static final String TRANSFORMER_INSTANCE_USERS_FORM = "user-groups-form";
	public static final String TRANSFORMER_INSTANCE_ORIGINAL_FORM = "transformer-instance-original-form";
	public static final String TRANSFORMER_INSTANCE_TAB_SWITCH = "tabSwitch";
	public static final String TRANSFORMER_INSTANCE_VALUES_TAB = "instancevalues";
	public static final String TRANSFORMER_INSTANCE_USERS_TAB = "usergroups";
	public static final String TRANSFORMER_INSTANCE_ALLOW_RESTRICTION = "allow-all";
	public static final String TRANSFORMER_INSTANCE_DENY_RESTRICTION = "deny-all";
	/**
	 * The everyone group id is stored as the text "1", so code comparing it with a numeric group
	 * id has to convert one side.
	 */
	public static final String TRANSFORMER_EVERYONE_USER_GROUP_ID = "1";
	public static final String TRANSFORMER_INSTANCE_SELECT_ALL_SUBGROUPS = "select-all-subgroups";
	public static final String TRANSFORMER_INSTANCE_SELECTED_USERGROUPS = "selectedUserGroups";
	public static final String TRANSFORMER_INSTANCE_SELECT_ALL_SUBGROUPS_VALUE = "true";
	public static final String TRANSFORMER_CONFIG_ATTR_PROPNAME = "propertyname";
	public static final String TRANSFORMER_CONFIG_ATTR_PROPVAL = "propertyvalue";	
    public static final String TRANSFORMER_ATTRIBUTE_TARGET_ID = "target_id";
    public static final String POSITION = "position";
    
    /**
     * These name the fields that carry deleted, dropdown and updated dropdown values for
     * transformer arguments. They are keys, not the values themselves.
     */
    public static final String TRANSFORMER_ARGUMENT_DEL_VALUES = "deletedValues";
    public static final String TRANSFORMER_ARGUMENT_DROP_NAME = "dropDownName";
    public static final String TRANSFORMER_ARGUMENT_DROP_VALUES = "dropDownValue";
    public static final String TRANSFORMER_ARGUMENT_DROP_NAME_UPDATE = "dropDownUpdateName";
    public static final String TRANSFORMER_ARGUMENT_DROP_VALUES_UPDATE = "dropDownUpdateValues";
    public static final String TRANSFORMER_INSTANCE_SHOW_IS_DOWNLOADABLE = "showIsDownloadable";
    public static final String IS_SYSTEM_TRANSFORMER = "is_System_Transformer";
    
}
