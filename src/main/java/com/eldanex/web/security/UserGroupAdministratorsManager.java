package com.eldanex.web.security;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.services.UserGroupServices;
import com.eldanex.user.UserIdentifier;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Knows which users administer at least one user group. The answer is kept per user id until
 * removeUser or removeUsers drops it; the next question reads it from the server again.
 */
public class UserGroupAdministratorsManager {

	private static final UserGroupAdministratorsManager instance = new UserGroupAdministratorsManager();

	private final Map<String, Boolean> administrators = new ConcurrentHashMap<String, Boolean>();

	public static UserGroupAdministratorsManager getInstance() {
		return instance;
	}

	public boolean isAdministrator(String userId, SecuritySession session) throws BaseTeamsException {
		Boolean administrator = administrators.get(userId);
		if (administrator == null) {
			administrator = UserGroupServices.getInstance().retrieveUserGroupsAdministeredByUser(new UserIdentifier(userId), session).length > 0;
			administrators.put(userId, administrator);
		}
		return administrator;
	}

	public void initializeUser(String userId, SecuritySession session) throws BaseTeamsException {
		administrators.put(userId,
				UserGroupServices.getInstance().retrieveUserGroupsAdministeredByUser(new UserIdentifier(userId), session).length > 0);
	}

	public void removeUser(String userId) {
		administrators.remove(userId);
	}

	public void removeUsers(String[] userIds) {
		for (String userId : userIds) removeUser(userId);
	}
}
