/*
 * Holds, as string constants, the request parameter and attribute names used by the user pages,
 * with no behaviour of its own. The search actions read "searchFrom", "userSelectionType" and
 * "userId" as literal strings equal to these values, so a renamed value here is not picked up by
 * them.
 */
package com.eldanex.web.user;

public class UserConstants {
    public static final String REQUEST_PARAM_USER_ID = "userId";
    public static final String REQUEST_PARAM_LOGIN_NAME = "loginName";
    public static final String REQUEST_PARAM_FIRST_NAME = "firstName";
    public static final String REQUEST_PARAM_LAST_NAME = "lastName";
    public static final String REQUEST_PARAM_DEPARTMENT = "department";
    public static final String REQUEST_PARAM_ROLE = "role";
    public static final String REQUEST_PARAM_USER_GROUP_ID = "userGroupId";
    public static final String REQUEST_PARAM_OPERATOR = "operator";
    public static final String REQUEST_PARAM_DESTINATION_UNIT_ID = "destinationUnitId";
    public static final String REQUEST_PARAM_APPLY_URL = "applyURL";
    public static final String REQUEST_PARAM_UNIT = "unit";
    public static final String REQUEST_PARAM_DESTINATION_FRAME = "destinationFrame";
    public static final String REQUEST_PARAM_ADMIN_TYPE = "adminType";
    /**
     * The value "single" pairs with the userSelectionType attribute name declared just below it.
     */
    public static final String REQUEST_ATTR_SINGLE_SELECTION_TYPE_VALUE = "single";
    public static final String REQUEST_ATTR_SINGLE_SELECTION_TYPE = "userSelectionType";
    public static final String REQUEST_ATTR_SEARCH_FROM = "searchFrom";
}
