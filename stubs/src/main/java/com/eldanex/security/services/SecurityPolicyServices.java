package com.eldanex.security.services;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.standin.Store;
import com.eldanex.user.UserIdentifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Stand-in for the backend server: the security policy service. Seed rows "policyadmin policy=N;user=ID". */
public class SecurityPolicyServices {

	private static final SecurityPolicyServices instance = new SecurityPolicyServices();

	public static SecurityPolicyServices getInstance() {
		return instance;
	}

	public TeamsNumberIdentifier[] retrieveSecurityPoliciesAdministeredByUser(UserIdentifier userId, SecuritySession session)
			throws BaseTeamsException {
		List<TeamsNumberIdentifier> policies = new ArrayList<TeamsNumberIdentifier>();
		for (Map<String, String> row : Store.seedRows("policyadmin")) {
			if (row.get("user").equals(userId.asString())) policies.add(new TeamsNumberIdentifier(Long.valueOf(row.get("policy"))));
		}
		return policies.toArray(new TeamsNumberIdentifier[policies.size()]);
	}
}
