/*
 * Contract for deciding whether a security context may use the feature named by rft.
 */
package com.eldanex.web.common;

import ttsg_teams.admin.security.TSecCtx;

public interface MenuSecurity {
	public boolean hasAccess(TSecCtx securityContext, String rft);
}
