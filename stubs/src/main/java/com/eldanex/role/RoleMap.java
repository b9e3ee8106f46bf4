package com.eldanex.role;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.role.services.RoleServices;
import com.eldanex.security.SecuritySession;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the backend server: the names of the roles by id, read when it is made. */
public class RoleMap {

	private final Map<Long, String> names = new HashMap<Long, String>();

	public static RoleMap getInstance(SecuritySession session) throws BaseTeamsException {
		RoleMap map = new RoleMap();
		for (Role role : RoleServices.getInstance().retrieveRoles(session)) map.names.put(role.getId(), role.getName());
		return map;
	}

	public String getRoleName(TeamsNumberIdentifier roleId) {
		return roleId == null ? null : names.get(roleId.asLong());
	}
}
