/*
 * Names the request parameters, attributes, modes and links used by the confidence threshold
 * pages.
 */
package com.eldanex.web.mediaanalysis;

public class MAConfidenceTypeConfigurationConstant {
	
    public static final String EDIT_MODE = "edit";
    public static final String NEW_MODE = "new";
    /**
     * MAConfidenceTypesListAction reads this parameter and, when it equals EDIT_MODE, sets an
     * attribute of the same name to EDIT_MODE.
     */
    public static final String PAGE_MODE = "mode";
    public static final String MACONFIDENCE_TYPE_ACTION_MODE = "actionMode";
    public static final String MACONFIDENCE_TYPE_LIST_CANCEL_LINK_VALUE = "/do/MAConfidenceTypes";
    public static final String MACONFIDENCE_TYPE_LIST_CANCEL_LINK= "cancelLink";
    public static final String MACONFIDENCE_TYPE_EDIT_LINK = "editLink";
    public static final String MACONFIDENCE_PROPNAME = "propertyname";
    public static final String MACONFIDENCE_PROPVAL = "propertyvalue";
    
}
