/*
 * Deletes each selected user by id and returns the message text.
 */
package com.privoza.servlet.admin.useradm;

import com.eldanex.common.exception.BaseTeamsException;
import com.privoza.servlet.admin.common.security.UserAdminWrapper;

import javax.servlet.http.HttpServletRequest;

import ttsg_teams.admin.security.TSecCtx;

/** Deletes the selected users. */
public class DeleteUserAction extends UserAdmAction {

	@Override
	protected String change(HttpServletRequest req, UserAdminWrapper wrapper, TSecCtx secCtx) throws BaseTeamsException {
		// Deletes one user at a time; an exception stops the rest, and users deleted before it
		// stay deleted.
		for (String userId : selectedUserIds(req)) wrapper.deleteUser(userId, secCtx);
		return "The selected users were deleted.";
	}
}
