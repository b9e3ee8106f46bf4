package com.eldanex.security;

import com.eldanex.user.TeamsUser;
import com.eldanex.user.UserIdentifier;
import com.eldanex.user.services.UserServices;

import java.io.Serializable;

import ttsg_teams.admin.security.TSecCtx;

/** Stand-in for the backend server: the API's handle of a signed-in session. */
public class SecuritySession implements Serializable {

	private static final long serialVersionUID = 1L;

	private final TSecCtx ctx;

	public SecuritySession(TSecCtx ctx) {
		this.ctx = ctx;
	}

	public TSecCtx getTSecCtx() {
		return ctx;
	}

	public UserIdentifier getUserId() {
		return new UserIdentifier(ctx.getUserId());
	}

	public long getId() {
		return ctx.getSessionId();
	}

	public boolean isSystemAdministrator() {
		return ctx.isSystemAdministrator();
	}

	public String getLoginName() {
		TeamsUser user = UserServices.user(ctx.getUserId());
		return user == null ? null : user.getLoginName();
	}

	/** A digest that proves the session to the content links that carry it. */
	public String getMessageDigest() {
		return Integer.toHexString((ctx.getUserId() + ":" + ctx.getSessionId()).hashCode());
	}
}
