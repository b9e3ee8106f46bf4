package com.eldanex.role.services;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.role.Role;
import com.eldanex.role.RoleIdentifier;
import com.eldanex.role.RoleFeatureEnablement;
import com.eldanex.security.SecuritySession;
import com.eldanex.standin.Store;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the backend server: roles and the function enablement tokens (features) each role
 * has enabled. Seed rows "feature id=TOKEN" list the features, "rolefet role=N;fet=TOKEN" enable
 * one for a role, and fet=* enables every feature.
 */
public class RoleServices {

	private static final RoleServices instance = new RoleServices();

	public static RoleServices getInstance() {
		return instance;
	}

	public List<RoleFeatureEnablement> retrieveFeaturePermissions(TeamsNumberIdentifier roleId, SecuritySession session)
			throws BaseTeamsException {
		List<RoleFeatureEnablement> enabled = new ArrayList<RoleFeatureEnablement>();
		for (Map<String, String> row : Store.seedRows("rolefet")) {
			if (!row.get("role").equals(roleId.asString())) continue;
			if ("*".equals(row.get("fet"))) {
				for (Map<String, String> feature : Store.seedRows("feature")) {
					enabled.add(new RoleFeatureEnablement(new TeamsIdentifier(feature.get("id")), roleId, true));
				}
			} else {
				enabled.add(new RoleFeatureEnablement(new TeamsIdentifier(row.get("fet")), roleId, true));
			}
		}
		return enabled;
	}

	/** The roles of the seed rows "role id=N;name=..;description=..". */
	public Role[] retrieveRoles(SecuritySession session) throws BaseTeamsException {
		List<Role> roles = new ArrayList<Role>();
		for (Map<String, String> row : Store.seedRows("role")) {
			roles.add(new Role(new RoleIdentifier(Long.valueOf(row.get("id"))), row.get("name"), row.get("description")));
		}
		return roles.toArray(new Role[roles.size()]);
	}
}
