/*
 * Wraps the roles read once through RoleServices, under a SecuritySession made from the given
 * security context, so a page can list them through getRoles.
 */
package com.privoza.servlet.admin.useradm;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.role.Role;
import com.eldanex.role.services.RoleServices;
import com.eldanex.security.SecuritySession;

import ttsg_teams.admin.security.TSecCtx;

/** The roles users can be given, read for one page. */
public class TeamsRoleInfo {

	private final Role[] roles;

	private TeamsRoleInfo(Role[] roles) {
		this.roles = roles;
	}

	public static TeamsRoleInfo getInstance(TSecCtx secCtx) throws BaseTeamsException {
		return new TeamsRoleInfo(RoleServices.getInstance().retrieveRoles(new SecuritySession(secCtx)));
	}

	/**
	 * Returns the stored array, not a copy.
	 */
	public Role[] getRoles() {
		return roles;
	}
}
