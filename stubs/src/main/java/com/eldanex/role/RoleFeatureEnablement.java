package com.eldanex.role;

import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.entity.TeamsNumberIdentifier;

import java.io.Serializable;

/** Stand-in for the backend server: a function enablement token (feature) enabled or not for a role. */
public class RoleFeatureEnablement implements Serializable {

	private static final long serialVersionUID = 1L;

	private final TeamsIdentifier featureId;
	private final TeamsNumberIdentifier roleId;
	private final boolean enabled;

	public RoleFeatureEnablement(TeamsIdentifier featureId, TeamsNumberIdentifier roleId, boolean enabled) {
		this.featureId = featureId;
		this.roleId = roleId;
		this.enabled = enabled;
	}

	public TeamsIdentifier getFeatureId() {
		return featureId;
	}

	public TeamsNumberIdentifier getRoleId() {
		return roleId;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
