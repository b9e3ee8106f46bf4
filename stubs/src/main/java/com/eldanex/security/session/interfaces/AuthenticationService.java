package com.eldanex.security.session.interfaces;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;

/** Stand-in for the backend server: the remote bean interface of the authentication services. */
public interface AuthenticationService {

	void logout(SecuritySession session) throws BaseTeamsException;
}
