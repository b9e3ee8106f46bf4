/*
 * Loads a parent user group and those of its child groups whose setting for one permission differs
 * from a security policy, and stores both in the form for the view. execute reads userGroupId,
 * securityPolicyId and permissionName from the request and fetches the parent group. It then asks
 * SecurityPolicyHelper for the differing children and converts them to user group data through
 * UserGroupHelper. Each retrieval has its own catch, so a failed parent lookup does not stop the
 * child lookup. getModel resets the shared form once before handing it out.
 */
package com.eldanex.web.security.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.security.UserGroupData;
import com.eldanex.web.security.form.SecurityPolicyForm;
import com.eldanex.web.security.helper.SecurityPolicyHelper;
import com.eldanex.web.security.helper.UserGroupHelper;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Action class used to show Child User Groups exhibiting different permissions
 * than the selected Security Policy.
 */
public class DisplaySecurityPolicyPermissionsDifferingChildrenAction extends
		BaseSecurityPolicyAction {
	private static final long serialVersionUID = -9119703445376237878L;
	private static final Log log = LogFactory
			.getLog(DisplaySecurityPolicyPermissionsDifferingChildrenAction.class);

	/**
	 * Exposed through getModel and getSecurityPolicyForm; execute fills in its parent user group
	 * data and its list of differing child groups.
	 */
	private SecurityPolicyForm securityPolicyForm = new SecurityPolicyForm();
	// Request parameters.
	private String reqParamSecurityPolicyId;
	private String reqPermissionName;
	private String reqParamUserGroupId;

	public DisplaySecurityPolicyPermissionsDifferingChildrenAction() {
		super();
	}

	@SuppressWarnings("unchecked")
	public String execute(SecuritySession securitySession,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		log
				.trace(">>DisplaySecurityPolicyPermissionsDifferingChildrenAction");
		String action = "success";
		List childUserGroups = null;
		List childUserGroupsData = null;
		UserGroupData userGroupData = null;

		String userGroupId = request.getParameter("userGroupId");
		String securityPolicyId = request.getParameter("securityPolicyId");
		String permissionName = request.getParameter("permissionName");
		// The policy id and permission name are recorded before any lookup, so they are kept even
		// when a retrieval fails.
		reqParamSecurityPolicyId = securityPolicyId;
		reqPermissionName = permissionName;

		// With a null or empty userGroupId nothing is loaded and the result is "success" with the
		// form untouched; only the parameter is recorded.
		if (userGroupId != null && !userGroupId.equals("")) {
			// Get the user group object that is the parent of the child groups
			try {
				log.info("Retrieving the User Group object with ID: "
						+ userGroupId);
				userGroupData = UserGroupHelper.retrieveUserGroupData(
						userGroupId, securitySession, false, false, true);
			} catch (BaseTeamsException btex) {
				log.error("Error in retrieving User Group", btex);
				request
						.setAttribute("errMsgs",
								"Eldanex was unable to retrieve the User Group.  Please contact the Eldanex administrator.");
			}
			securityPolicyForm.setUserGroupData(userGroupData);

			// Get the child user groups
			try {
				log.info("Retrieving child user groups with permission: "
						+ permissionName);
				// The helper returns the differing children, and the second call turns that list
				// into user group data using the same three flag values as the parent lookup.
				childUserGroups = SecurityPolicyHelper
						.retrieveChildUserGroupsWithPermissionDifferences(
								securityPolicyId, userGroupId, permissionName,
								securitySession);
				childUserGroupsData = UserGroupHelper.retrieveUserGroupData(
						childUserGroups, securitySession, false, false, true);
				log.info("Retrieved child user groups with permission: "
						+ permissionName);
			} catch (BaseTeamsException btex) {
				log.error("Error in retrieving child User Groups", btex);
				action = "error";
				request
						.setAttribute("errMsgs",
								"Eldanex was unable to retrieve the Security Policy child User Groups.  Please contact the Eldanex administrator.");
			}

			securityPolicyForm.setChildUserGroupsWithPermissionDifferencesByUser(permissionName, childUserGroupsData);
			reqParamUserGroupId = userGroupId;
			log
					.trace("<<DisplaySecurityPolicyPermissionsDifferingChildrenAction");
			return action;
		} else {
			reqParamUserGroupId = userGroupId;
			return action;
		}
	}

	public SecurityPolicyForm getModel() {
		// The reset happens only while isReset reports false, so repeated calls do not clear
		// values set after the first reset.
		if (!securityPolicyForm.isReset()) {
			securityPolicyForm.reset();
		}
		return securityPolicyForm;
	}

	public SecurityPolicyForm getSecurityPolicyForm() {
		return securityPolicyForm;
	}

}
