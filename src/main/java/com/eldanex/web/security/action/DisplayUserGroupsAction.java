/*
 * Entry point for user group navigation. After the administrator check, it picks the group to show
 * and publishes its id as a request attribute. It then calls performCleanup on the Teams session
 * and registers a new UserGroupCleanup job. getModel returns null, so no form is bound.
 */
package com.eldanex.web.security.action;

import com.eldanex.security.SecuritySession;
import com.eldanex.web.security.UserGroupAdministratorsManager;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.weldero.web.struts.BaseAbstractAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Action class for displaying a navigation for User Groups.
 */
public class DisplayUserGroupsAction extends BaseAbstractAction {
	private static final long serialVersionUID = -7445098367819018269L;
	private static final Log log = LogFactory.getLog(DisplayUserGroupsAction.class);

	public DisplayUserGroupsAction() {
		super();
	}

	@SuppressWarnings("unchecked")
	public String execute(SecuritySession securitySession,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		log.trace(">>DisplayUserGroupsAction");
		String action = "success";
		if (!securitySession.isSystemAdministrator()) {
			if (!UserGroupAdministratorsManager.getInstance()
					.isAdministrator(securitySession.getUserId().asString(),
							securitySession)) {
				request.setAttribute("errMsgs",
						"You do not have permission to perform this action.");
				return "access_denied";
			}
		}

		String userGroupId = request.getParameter("userGroupId");
		// A missing parameter defaults to group "1"; an empty string is kept as it is.
		if (userGroupId == null) {
			userGroupId = "1";
		} 

		request.setAttribute("userGroupId", userGroupId);
		Session teamsSession = (Session) request
				.getAttribute(Common.TEAMS_SESSION);
		// performCleanup is called before the UserGroupCleanup job is added.
		// DisplayUserGroupHierarchyAction later looks that job up by the key "UserGroupCleanup"
		// when type is "UserGroup".
		teamsSession.performCleanup(request.getSession());
		teamsSession.addCleanupJob(new UserGroupCleanup("UserGroupCleanup"));

		log.trace("<<DisplayUserGroupsAction");
		return action;
	}

	public Object getModel() {
		return null; // Placeholder for Form.
	}
}
