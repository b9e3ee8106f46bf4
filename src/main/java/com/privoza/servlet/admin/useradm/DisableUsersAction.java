/*
 * Sets the disabled flag of each selected user from disabled() and saves it. The same loop and
 * message serve a subclass that returns false to enable users.
 */
package com.privoza.servlet.admin.useradm;

import com.eldanex.common.exception.BaseTeamsException;
import com.privoza.servlet.admin.common.security.UserAdminWrapper;

import javax.servlet.http.HttpServletRequest;

import ttsg_teams.admin.security.TSecCtx;

/** Disables the selected users; a disabled user can't sign in. */
public class DisableUsersAction extends UserAdmAction {

	@Override
	protected String change(HttpServletRequest req, UserAdminWrapper wrapper, TSecCtx secCtx) throws BaseTeamsException {
		for (String userId : selectedUserIds(req)) {
			UserInformationHelper info = storedUser(userId, wrapper, secCtx);
			info.setDisabled(disabled());
			update(info, wrapper, secCtx);
		}
		// The message follows disabled(), so an enabling subclass reports enabled users.
		return disabled() ? "The selected users were disabled." : "The selected users were enabled.";
	}

	/**
	 * The value written to each user's disabled flag; true here.
	 */
	protected boolean disabled() {
		return true;
	}
}
