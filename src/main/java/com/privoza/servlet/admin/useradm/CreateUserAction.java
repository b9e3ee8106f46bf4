/*
 * Creates the user from the request's form fields, refreshes the group and security policy caches
 * for the new user id, and passes that id on to the user detail page.
 */
package com.privoza.servlet.admin.useradm;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.user.TeamsUser;
import com.privoza.servlet.admin.common.security.UserAdminWrapper;

import javax.servlet.http.HttpServletRequest;

import ttsg_teams.admin.security.TSecCtx;

/** Creates the user of the user detail form; the detail page then shows the new user. */
public class CreateUserAction extends UserAdmAction {

	@Override
	protected String change(HttpServletRequest req, UserAdminWrapper wrapper, TSecCtx secCtx) throws BaseTeamsException {
		// The server returns the created user, whose id and login name are used below.
		TeamsUser user = wrapper.addUser(formUser(req), secCtx);
		// Both caches are refreshed only after the add succeeds, using the id the server assigned.
		wrapper.updateUserGroupCache(user.getUserId(), secCtx);
		wrapper.updateSecurityPolicyCache(user.getUserId(), secCtx);
		// The new user's id, which the detail page named by nextAction needs to show that user.
		req.setAttribute("userId", user.getUserId().asString());
		return "User '" + user.getLoginName() + "' created.";
	}

	@Override
	protected String nextAction() {
		return "showuserdetail";
	}
}
