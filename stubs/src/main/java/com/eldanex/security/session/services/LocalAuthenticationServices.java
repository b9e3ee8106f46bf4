package com.eldanex.security.session.services;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.eldanex.user.TeamsUser;
import com.eldanex.user.services.UserServices;

/** Stand-in for the backend server: opens a session for a trusted user name, with no password. */
public class LocalAuthenticationServices {

	private static final LocalAuthenticationServices instance = new LocalAuthenticationServices();

	public static LocalAuthenticationServices getInstance() {
		return instance;
	}

	public SecuritySession createLocalSession(String loginName) throws BaseTeamsException {
		TeamsUser user = UserServices.userByLogin(loginName);
		if (user == null) throw new BaseTeamsException("message.error.admin.invaliduser", "No user " + loginName);
		return AuthenticationServices.open(user, AuthenticationServices.serverClient(), null, false);
	}
}
