package com.eldanex.role.services;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.role.Feature;
import com.eldanex.role.Role;
import com.eldanex.role.RoleFeatureEnablement;
import com.eldanex.security.SecuritySession;
import com.eldanex.standin.Store;
import com.eldanex.user.TeamsUser;
import com.eldanex.user.services.UserServices;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the backend server: roles and the function enablement tokens (features) each role
 * has enabled. Seed rows "feature id=TOKEN" list the features, "role id=N;name=..;description=.."
 * the roles, "rolefet role=N;fet=TOKEN" enable one for a role, and fet=* enables every feature.
 * Roles and custom features made in the admin live in the store.
 */
public class RoleServices {

	private static final RoleServices instance = new RoleServices();

	static {
		Map<String, Feature> features = features();
		for (Map<String, String> row : Store.seedRows("feature")) {
			Feature feature = new Feature();
			feature.setId(new TeamsIdentifier(row.get("id")));
			feature.setDescription(row.get("description"));
			features.put(row.get("id"), feature);
		}
		for (Map<String, String> row : Store.seedRows("role")) {
			Role role = new Role(row.get("name"), row.get("description"));
			role.setId(Long.parseLong(row.get("id")));
			roles().put(role.getId(), role);
		}
		for (Map<String, String> row : Store.seedRows("rolefet")) {
			Set<String> enabled = enabled(Long.valueOf(row.get("role")));
			if ("*".equals(row.get("fet"))) enabled.addAll(features.keySet());
			else enabled.add(row.get("fet"));
		}
	}

	public static RoleServices getInstance() {
		return instance;
	}

	private static Map<Long, Role> roles() {
		return Store.map("roles");
	}

	private static Map<String, Feature> features() {
		return Store.map("features");
	}

	private static synchronized Set<String> enabled(Long roleId) {
		Map<Long, Set<String>> roleFets = Store.map("rolefets");
		Set<String> enabled = roleFets.get(roleId);
		if (enabled == null) {
			enabled = java.util.Collections.synchronizedSet(new LinkedHashSet<String>());
			roleFets.put(roleId, enabled);
		}
		return enabled;
	}

	public List<RoleFeatureEnablement> retrieveFeaturePermissions(TeamsNumberIdentifier roleId, SecuritySession session)
			throws BaseTeamsException {
		List<RoleFeatureEnablement> permissions = new ArrayList<RoleFeatureEnablement>();
		Set<String> enabled = enabled(roleId.asLong());
		for (Feature feature : retrieveAllFeatures(session)) {
			permissions.add(new RoleFeatureEnablement(feature.getId(), roleId, enabled.contains(feature.getId().asString())));
		}
		return permissions;
	}

	public Role[] retrieveRoles(SecuritySession session) throws BaseTeamsException {
		List<Role> copies = new ArrayList<Role>();
		synchronized (roles()) {
			for (Role role : roles().values()) copies.add(new Role(role.getRoleId(), role.getName(), role.getDescription()));
		}
		return copies.toArray(new Role[copies.size()]);
	}

	/** A new, modifiable list of copies of every feature. */
	public List<Feature> retrieveAllFeatures(SecuritySession session) throws BaseTeamsException {
		List<Feature> copies = new ArrayList<Feature>();
		synchronized (features()) {
			for (Feature feature : features().values()) copies.add(feature.copy());
		}
		return copies;
	}

	/** Stores the role with exactly the given features enabled; a role without id is created. */
	public void createOrUpdateRole(Role role, List<Feature> features, SecuritySession session) throws BaseTeamsException {
		if (role.getName() == null || role.getName().trim().isEmpty()) {
			throw new BaseTeamsException("message.error.role.name.required", "The role name is required.");
		}
		if (role.getId() == null) role.setId(Store.nextId());
		Set<String> enabled = enabled(role.getId());
		synchronized (enabled) {
			enabled.clear();
			for (Feature feature : features) enabled.add(feature.getId().asString());
		}
		roles().put(role.getId(), new Role(role.getRoleId(), role.getName(), role.getDescription()));
	}

	/** Removes the roles no user has; returns those still assigned to users, which stay. */
	public List<Role> removeRoles(List<Role> roles, SecuritySession session) throws BaseTeamsException {
		List<Role> kept = new ArrayList<Role>();
		for (Role role : roles) {
			boolean used = false;
			synchronized (UserServices.users()) {
				for (TeamsUser user : UserServices.users().values()) used |= user.getRoleId().asLong().equals(role.getId());
			}
			if (used) {
				kept.add(role);
			} else {
				roles().remove(role.getId());
				Store.map("rolefets").remove(role.getId());
			}
		}
		return kept;
	}

	/** Creates the feature, or replaces the one with the same id (ignoring case). */
	public void createOrUpdateFeature(Feature feature, SecuritySession session) throws BaseTeamsException {
		String id = feature.getId() == null ? null : feature.getId().asString();
		if (id == null || id.isEmpty()) {
			throw new BaseTeamsException("message.error.fet.id.required", "The function enablement token id is required.");
		}
		synchronized (features()) {
			for (String key : new ArrayList<String>(features().keySet())) {
				if (key.equalsIgnoreCase(id)) features().remove(key);
			}
			features().put(id, feature.copy());
		}
	}

	/** Removes custom features and takes them off every role; the server's own features stay. */
	public void removeFeatures(List<TeamsIdentifier> featureIds, SecuritySession session) throws BaseTeamsException {
		for (TeamsIdentifier id : featureIds) {
			Feature feature = features().get(id.asString());
			if (feature == null) {
				throw new BaseTeamsException("message.error.fet.notfound", "No function enablement token " + id.asString() + ".");
			}
			if (!"Y".equalsIgnoreCase(feature.getCustomFET())) {
				throw new BaseTeamsException("message.error.fet.notcustom",
						"Function enablement token " + id.asString() + " is not a custom token and can't be removed.");
			}
			features().remove(id.asString());
			Map<Long, Set<String>> roleFets = Store.map("rolefets");
			synchronized (roleFets) {
				for (Set<String> enabled : roleFets.values()) enabled.remove(id.asString());
			}
		}
	}
}
