package com.eldanex.security.services;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.standin.Store;
import com.eldanex.user.UserIdentifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Stand-in for the backend server: the user group service. Seed rows "usergroupadmin group=N;user=ID". */
public class UserGroupServices {

	private static final UserGroupServices instance = new UserGroupServices();

	public static UserGroupServices getInstance() {
		return instance;
	}

	public TeamsNumberIdentifier[] retrieveUserGroupsAdministeredByUser(UserIdentifier userId, SecuritySession session)
			throws BaseTeamsException {
		List<TeamsNumberIdentifier> groups = new ArrayList<TeamsNumberIdentifier>();
		for (Map<String, String> row : Store.seedRows("usergroupadmin")) {
			if (row.get("user").equals(userId.asString())) groups.add(new TeamsNumberIdentifier(Long.valueOf(row.get("group"))));
		}
		return groups.toArray(new TeamsNumberIdentifier[groups.size()]);
	}
}
