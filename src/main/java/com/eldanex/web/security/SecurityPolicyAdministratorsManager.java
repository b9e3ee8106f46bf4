/*
 * Caches, for each user, whether SecurityPolicyServices reports any security policy that user
 * administers. isAdministrator asks the server only on a cache miss. initializeUser always asks
 * and overwrites the entry. removeUser and removeUsers drop entries, so the next question asks
 * again. One shared instance holds the cache for every caller.
 */
package com.eldanex.web.security;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.services.SecurityPolicyServices;
import com.eldanex.user.UserIdentifier;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Knows which users administer at least one security policy. The answer is kept per user until
 * removeUser or removeUsers drops it; the next question reads it from the server again.
 */
public class SecurityPolicyAdministratorsManager {

	private static final SecurityPolicyAdministratorsManager instance = new SecurityPolicyAdministratorsManager();

	/**
	 * ConcurrentHashMap rejects null keys, so passing a null UserIdentifier to these methods
	 * throws NullPointerException.
	 */
	private final Map<UserIdentifier, Boolean> administrators = new ConcurrentHashMap<UserIdentifier, Boolean>();

	public static SecurityPolicyAdministratorsManager getInstance() {
		return instance;
	}

	public boolean isAdministrator(UserIdentifier userId, SecuritySession session) throws BaseTeamsException {
		Boolean administrator = administrators.get(userId);
		if (administrator == null) {
			// Two threads that miss at the same time may both query the server, and the later put
			// wins. A user with no policies is cached as false until removed.
			administrator = SecurityPolicyServices.getInstance().retrieveSecurityPoliciesAdministeredByUser(userId, session).length > 0;
			administrators.put(userId, administrator);
		}
		return administrator;
	}

	public void initializeUser(UserIdentifier userId, SecuritySession session) throws BaseTeamsException {
		administrators.put(userId,
				SecurityPolicyServices.getInstance().retrieveSecurityPoliciesAdministeredByUser(userId, session).length > 0);
	}

	public void removeUser(UserIdentifier userId) {
		administrators.remove(userId);
	}

	public void removeUsers(String[] userIds) {
		for (String userId : userIds) removeUser(new UserIdentifier(userId));
	}
}
