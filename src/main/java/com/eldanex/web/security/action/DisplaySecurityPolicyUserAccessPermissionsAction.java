/*
 * Inherits all request handling unchanged from GenericForwardAction.
 */
package com.eldanex.web.security.action;

import com.eldanex.web.common.action.GenericForwardAction;

public class DisplaySecurityPolicyUserAccessPermissionsAction extends
		GenericForwardAction {

}
