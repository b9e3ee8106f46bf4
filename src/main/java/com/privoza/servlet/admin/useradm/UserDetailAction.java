/*
 * Fills the request with the data of the user detail page and forwards to its view, or to the
 * error page when a backend read fails. The base class checks access, and storedUser supplies the
 * form values of a stored user. The role, template, group and department lists are read on every
 * call.
 */
package com.privoza.servlet.admin.useradm;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.eldanex.user.services.UserServices;
import com.privoza.servlet.admin.common.WebAdminUtility;
import com.privoza.servlet.admin.common.security.UserAdminWrapper;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import ttsg_teams.admin.security.TSecCtx;

/**
 * Shows the user detail page: the user of parameter (or attribute) userId to edit, or an empty
 * form for a new user, with the roles, preference templates, departments and user groups to choose.
 */
public class UserDetailAction extends UserAdmAction {

	@Override
	public void executeAction(HttpServletRequest req, HttpServletResponse resp, String action) throws ServletException, IOException {
		// On refusal, allowed has already forwarded to the error page, so nothing more may be
		// written.
		if (!allowed(req, resp)) return;
		TSecCtx secCtx = getSecurityContext(req);
		UserAdminWrapper wrapper = new UserAdminWrapper(secCtx);
		try {
			String userId = WebAdminUtility.getRequestParamOrAttribute(req, "userId");
			// A missing or empty id leaves the user attribute unset, which gives the empty form
			// for a new user.
			if (userId != null && !userId.isEmpty()) {
				UserInformationHelper user = storedUser(userId, wrapper, secCtx);
				Set<String> groupIds = new HashSet<String>();
				// The set holds the string form of each id; storedUser always builds an array, so
				// there is no null case here.
				for (int i = 0; i < user.getUserGroupIds().length; i++) groupIds.add(user.getUserGroupIds()[i].asString());
				req.setAttribute("user", user);
				req.setAttribute("selectedUserGroupIds", groupIds);
			}
			req.setAttribute("roles", wrapper.getRoles(secCtx));
			req.setAttribute("preferenceTemplates", wrapper.getPreferenceTemplateNames(secCtx));
			req.setAttribute("userGroups", wrapper.retrieveAllUserGroups(secCtx));
			req.setAttribute("departments", UserServices.getInstance().retrieveUserDepartments(new SecuritySession(secCtx)));
			forwardToJsp("showuserdetailJSP", req, resp);
		} catch (BaseTeamsException e) {
			setErrorMessage(req, e.getMessage());
			forwardToJsp("error", req, resp);
		}
	}

	/**
	 * This class replaces executeAction and so never reaches change; the null only meets the
	 * abstract method.
	 */
	@Override
	protected String change(HttpServletRequest req, UserAdminWrapper wrapper, TSecCtx secCtx) {
		return null;
	}
}
