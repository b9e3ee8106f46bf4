/*
 * Sets the newPassword parameter as the password of each selected user. Each user is read back,
 * changed and saved in turn. The action then returns the message text and names the user detail as
 * the next action.
 */
package com.privoza.servlet.admin.useradm;

import com.eldanex.common.exception.BaseTeamsException;
import com.privoza.servlet.admin.common.security.UserAdminWrapper;

import javax.servlet.http.HttpServletRequest;

import ttsg_teams.admin.security.TSecCtx;

/** Sets a new password (parameter newPassword) for the selected users; back to the user detail. */
public class ChangePasswordUsersAction extends UserAdmAction {

	@Override
	protected String change(HttpServletRequest req, UserAdminWrapper wrapper, TSecCtx secCtx) throws BaseTeamsException {
		String password = req.getParameter("newPassword");
		// Checked before any user is touched, so an empty password changes no one.
		if (password == null || password.isEmpty()) throw new BaseTeamsException("message.error.admin.password.required", "The password is required.");
		// Users are updated one at a time; an exception stops the loop and leaves the users before
		// it changed.
		for (String userId : selectedUserIds(req)) {
			UserInformationHelper info = storedUser(userId, wrapper, secCtx);
			info.setPassword(password);
			update(info, wrapper, secCtx);
		}
		return "The password was changed.";
	}

	@Override
	protected String nextAction() {
		// Next action key: the user detail page.
		return "showuserdetail";
	}
}
