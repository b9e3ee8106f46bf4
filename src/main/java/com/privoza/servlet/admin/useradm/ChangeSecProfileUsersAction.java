/*
 * Moves each selected user to the security profile whose numeric id the roleId parameter holds.
 * Each user is read back, given the new group id and saved in turn.
 */
package com.privoza.servlet.admin.useradm;

import com.eldanex.common.exception.BaseTeamsException;
import com.privoza.servlet.admin.common.security.UserAdminWrapper;

import javax.servlet.http.HttpServletRequest;

import ttsg_teams.admin.security.TSecCtx;

/** Gives the selected users another security profile (role), parameter roleId. */
public class ChangeSecProfileUsersAction extends UserAdmAction {

	@Override
	protected String change(HttpServletRequest req, UserAdminWrapper wrapper, TSecCtx secCtx) throws BaseTeamsException {
		String roleId = req.getParameter("roleId");
		// Only digits pass, so "12" is accepted while "", "-1" and "abc" are refused before any
		// user changes.
		if (roleId == null || !roleId.matches("\\d+")) throw new BaseTeamsException("message.error.admin.role", "Choose a role.");
		for (String userId : selectedUserIds(req)) {
			UserInformationHelper info = storedUser(userId, wrapper, secCtx);
			// The role id is stored as the user's group id.
			info.setGroupId(Long.parseLong(roleId));
			update(info, wrapper, secCtx);
		}
		return "The security profile of the selected users was changed.";
	}
}
