package com.privoza.servlet.admin.useradm;

import com.eldanex.common.exception.BaseTeamsException;
import com.privoza.servlet.admin.common.security.UserAdminWrapper;

import javax.servlet.http.HttpServletRequest;

import ttsg_teams.admin.security.TSecCtx;

/** Stores the changes of the user detail form (an empty password keeps the stored one). */
public class EditUserAction extends UserAdmAction {

	@Override
	protected String change(HttpServletRequest req, UserAdminWrapper wrapper, TSecCtx secCtx) throws BaseTeamsException {
		UserInformationHelper info = formUser(req);
		if ("".equals(req.getParameter("password"))) info.setPassword(null);
		update(info, wrapper, secCtx);
		return "User '" + info.getLoginName() + "' updated.";
	}

	@Override
	protected String nextAction() {
		return "showuserdetail";
	}
}
