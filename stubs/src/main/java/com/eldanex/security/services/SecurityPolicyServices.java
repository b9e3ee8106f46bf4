package com.eldanex.security.services;

import com.eldanex.asset.AssetIdentifier;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecurityPermissions;
import com.eldanex.security.SecurityPermissionsSummary;
import com.eldanex.security.SecurityPolicy;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.UserGroup;
import com.eldanex.standin.Store;
import com.eldanex.user.TeamsUser;
import com.eldanex.user.UserIdentifier;
import com.eldanex.user.services.UserServices;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Stand-in for the backend server: the security policy service. Policies are in the store's map
 * "securityPolicies" (seed rows "securitypolicy id=N;name=..;description=.."), their administrators
 * in "securityPolicyAdmins" (policy number to user ids; seed rows "policyadmin policy=N;user=ID"),
 * edit locks in "securityPolicyLocks", and what each policy grants each user group in
 * "securityPolicyPermissions" ("policy:group" to permission names; a group with none of its own
 * takes its parent's). The permission names are the seed rows "securitypermission name=..", the
 * assets and their policies the seed rows "policyasset id=..;name=..;policies=N,N".
 */
public class SecurityPolicyServices {

	private static final SecurityPolicyServices instance = new SecurityPolicyServices();

	static {
		for (Map<String, String> row : Store.seedRows("securitypolicy")) {
			SecurityPolicy policy = new SecurityPolicy();
			policy.setId(new TeamsNumberIdentifier(Long.valueOf(row.get("id"))));
			policy.setName(row.get("name"));
			policy.setDescription(row.get("description"));
			policies().put(policy.getId().getTeamsNumberId(), policy);
		}
		for (Map<String, String> row : Store.seedRows("policyadmin")) {
			userIds(Long.valueOf(row.get("policy"))).add(row.get("user"));
		}
	}

	public static SecurityPolicyServices getInstance() {
		return instance;
	}

	private static Map<Long, SecurityPolicy> policies() {
		return Store.map("securityPolicies");
	}

	private static Map<Long, Set<String>> administrators() {
		return Store.map("securityPolicyAdmins");
	}

	private static Map<Long, String> locks() {
		return Store.map("securityPolicyLocks");
	}

	private static Map<String, Set<String>> permissions() {
		return Store.map("securityPolicyPermissions");
	}

	public TeamsNumberIdentifier[] retrieveSecurityPoliciesAdministeredByUser(UserIdentifier userId, SecuritySession session)
			throws BaseTeamsException {
		List<TeamsNumberIdentifier> policies = new ArrayList<TeamsNumberIdentifier>();
		synchronized (administrators()) {
			for (Map.Entry<Long, Set<String>> entry : administrators().entrySet()) {
				if (entry.getValue().contains(userId.asString())) policies.add(new TeamsNumberIdentifier(entry.getKey()));
			}
		}
		return policies.toArray(new TeamsNumberIdentifier[policies.size()]);
	}

	/** All policies, by name. */
	public List<SecurityPolicy> retrieveSecurityPolicies(SecuritySession session) throws BaseTeamsException {
		List<SecurityPolicy> all;
		synchronized (policies()) {
			all = new ArrayList<SecurityPolicy>(policies().values());
		}
		Collections.sort(all, new Comparator<SecurityPolicy>() {
			public int compare(SecurityPolicy a, SecurityPolicy b) {
				return a.getName().compareToIgnoreCase(b.getName());
			}
		});
		return all;
	}

	public SecurityPolicy retrieveSecurityPolicy(TeamsNumberIdentifier id, SecuritySession session) throws BaseTeamsException {
		SecurityPolicy policy = policies().get(id.getTeamsNumberId());
		if (policy == null) throw new BaseTeamsException("message.error.security.securitypolicy.notfound", "No security policy " + id);
		return policy;
	}

	public TeamsNumberIdentifier createSecurityPolicy(SecurityPolicy policy, SecuritySession session) throws BaseTeamsException {
		synchronized (policies()) {
			checkName(policy);
			policy.setId(new TeamsNumberIdentifier(Store.nextId()));
			policies().put(policy.getId().getTeamsNumberId(), policy);
		}
		return policy.getId();
	}

	public void updateSecurityPolicy(SecurityPolicy changed, SecuritySession session) throws BaseTeamsException {
		SecurityPolicy policy = retrieveSecurityPolicy(changed.getId(), session);
		checkUnlocked(changed.getId(), session);
		synchronized (policies()) {
			checkName(changed);
			policy.setName(changed.getName().trim());
			policy.setDescription(changed.getDescription());
		}
	}

	/** Deletes a policy that no asset is under. */
	public void deleteSecurityPolicy(TeamsNumberIdentifier id, SecuritySession session) throws BaseTeamsException {
		retrieveSecurityPolicy(id, session);
		checkUnlocked(id, session);
		if (!retrieveSecurityPolicyAssets(id, session).isEmpty()) {
			throw new BaseTeamsException("message.error.security.securitypolicy.inuse", "Security policy " + id + " is on assets");
		}
		policies().remove(id.getTeamsNumberId());
		administrators().remove(id.getTeamsNumberId());
		locks().remove(id.getTeamsNumberId());
		synchronized (permissions()) {
			permissions().keySet().removeIf(key -> key.startsWith(id.asString() + ":"));
		}
	}

	public void lockSecurityPolicy(TeamsNumberIdentifier id, SecuritySession session) throws BaseTeamsException {
		retrieveSecurityPolicy(id, session);
		synchronized (locks()) {
			checkUnlocked(id, session);
			locks().put(id.getTeamsNumberId(), session.getUserId().asString());
		}
	}

	/** Releases the session user's lock of the policy, if it holds one. */
	public void unlockSecurityPolicy(TeamsNumberIdentifier id, SecuritySession session) throws BaseTeamsException {
		synchronized (locks()) {
			if (session.getUserId().asString().equals(locks().get(id.getTeamsNumberId()))) locks().remove(id.getTeamsNumberId());
		}
	}

	public void addSecurityPolicyAdministrators(TeamsNumberIdentifier id, UserIdentifier[] userIds, SecuritySession session)
			throws BaseTeamsException {
		retrieveSecurityPolicy(id, session);
		checkUnlocked(id, session);
		for (UserIdentifier userId : userIds) UserServices.getInstance().retrieveTeamsUser(userId, session);
		for (UserIdentifier userId : userIds) userIds(id.getTeamsNumberId()).add(userId.asString());
	}

	public void removeSecurityPolicyAdministrator(TeamsNumberIdentifier id, UserIdentifier userId, SecuritySession session)
			throws BaseTeamsException {
		checkUnlocked(id, session);
		if (!userIds(id.getTeamsNumberId()).remove(userId.asString())) {
			throw new BaseTeamsException("message.error.security.securitypolicy.noadmin", "User " + userId + " is no administrator of " + id);
		}
	}

	public TeamsUser[] retrieveSecurityPolicyAdministrators(TeamsNumberIdentifier id, SecuritySession session) throws BaseTeamsException {
		List<TeamsUser> users = new ArrayList<TeamsUser>();
		for (String userId : new ArrayList<String>(userIds(id.getTeamsNumberId()))) {
			if (UserServices.user(userId) != null) users.add(UserServices.user(userId));
		}
		return users.toArray(new TeamsUser[users.size()]);
	}

	/** What the policy grants the group: its own permissions, or else those of its nearest parent that has some. */
	public SecurityPermissions retrieveSecurityPermissions(TeamsNumberIdentifier policyId, TeamsNumberIdentifier userGroupId,
			SecuritySession session) throws BaseTeamsException {
		retrieveSecurityPolicy(policyId, session);
		Set<String> own = permissions().get(policyId.asString() + ":" + userGroupId.asString());
		Set<String> granted = own;
		for (TeamsNumberIdentifier at = userGroupId; granted == null && at != null; ) {
			at = UserGroupServices.getInstance().retrieveUserGroup(at, session).getParentId();
			if (at != null) granted = permissions().get(policyId.asString() + ":" + at.asString());
		}
		List<String> names = permissionNames();
		return new SecurityPermissions(names.toArray(new String[names.size()]),
				granted == null ? new String[0] : granted.toArray(new String[granted.size()]), own == null);
	}

	/** Sets the permissions the policy grants the group; the policy must not be locked by another user. */
	public void updateSecurityPermissions(TeamsNumberIdentifier policyId, TeamsNumberIdentifier userGroupId, String[] granted,
			SecuritySession session) throws BaseTeamsException {
		retrieveSecurityPolicy(policyId, session);
		UserGroupServices.getInstance().retrieveUserGroup(userGroupId, session);
		checkUnlocked(policyId, session);
		Set<String> names = new TreeSet<String>();
		for (String name : granted) {
			if (!permissionNames().contains(name)) throw new BaseTeamsException("message.error.security.permission.unknown", "No permission " + name);
			names.add(name);
		}
		permissions().put(policyId.asString() + ":" + userGroupId.asString(), names);
	}

	/** The groups below the given one that the policy grants the permission differently. */
	public List<UserGroup> retrieveChildUserGroupsWithPermissionDifferences(TeamsNumberIdentifier policyId, TeamsNumberIdentifier userGroupId,
			String permissionName, SecuritySession session) throws BaseTeamsException {
		boolean granted = retrieveSecurityPermissions(policyId, userGroupId, session).getGrantedPermissionList().contains(permissionName);
		List<UserGroup> differing = new ArrayList<UserGroup>();
		for (UserGroup child : UserGroupServices.getInstance().retrieveAllChildUserGroups(userGroupId, session)) {
			if (retrieveSecurityPermissions(policyId, child.getId(), session).getGrantedPermissionList().contains(permissionName) != granted) {
				differing.add(child);
			}
		}
		return differing;
	}

	/** The assets under the policy: rows with id and name. */
	public List<Map<String, String>> retrieveSecurityPolicyAssets(TeamsNumberIdentifier policyId, SecuritySession session)
			throws BaseTeamsException {
		List<Map<String, String>> assets = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : Store.seedRows("policyasset")) {
			if (Arrays.asList(row.get("policies").split(",")).contains(policyId.asString())) assets.add(row);
		}
		return assets;
	}

	/**
	 * What the user may do with the asset: for each policy on the asset and each of the user's groups
	 * (the root group, which holds everyone, and the groups the user is a member of), what it grants.
	 * Null when there is no such user.
	 */
	public SecurityPermissionsSummary retrieveSecurityPermissionsSummary(String loginName, AssetIdentifier assetId, SecuritySession session)
			throws BaseTeamsException {
		TeamsUser user = UserServices.userByLogin(loginName);
		if (user == null) return null;
		Map<String, String> asset = null;
		for (Map<String, String> row : Store.seedRows("policyasset")) {
			if (row.get("id").equals(assetId.asString())) asset = row;
		}
		if (asset == null) throw new BaseTeamsException("message.error.asset.notfound", "No asset " + assetId);
		Set<Long> groups = new LinkedHashSet<Long>();
		groups.add(1L);
		synchronized (UserGroupServices.members()) {
			for (Map.Entry<Long, Set<String>> entry : UserGroupServices.members().entrySet()) {
				if (entry.getValue().contains(user.getUserId().asString())) groups.add(entry.getKey());
			}
		}
		SecurityPermissionsSummary summary = new SecurityPermissionsSummary(user.getLoginName());
		for (String policy : asset.get("policies").split(",")) {
			TeamsNumberIdentifier policyId = new TeamsNumberIdentifier(Long.valueOf(policy));
			if (!policies().containsKey(policyId.getTeamsNumberId())) continue;
			for (Long group : groups) {
				TeamsNumberIdentifier groupId = new TeamsNumberIdentifier(group);
				if (!UserGroupServices.groups().containsKey(group)) continue;
				summary.addGrant(new SecurityPermissionsSummary.Grant(retrieveSecurityPolicy(policyId, session).getName(),
						UserGroupServices.getInstance().retrieveUserGroup(groupId, session).getPath(),
						retrieveSecurityPermissions(policyId, groupId, session).getGrantedPermissionNames()));
			}
		}
		return summary;
	}

	private static List<String> permissionNames() {
		List<String> names = new ArrayList<String>();
		for (Map<String, String> row : Store.seedRows("securitypermission")) names.add(row.get("name"));
		return names;
	}

	private static void checkName(SecurityPolicy policy) throws BaseTeamsException {
		if (policy.getName() == null || policy.getName().trim().isEmpty()) {
			throw new BaseTeamsException("message.error.security.securitypolicy.noname", "A security policy needs a name");
		}
		for (SecurityPolicy other : policies().values()) {
			if (!other.getId().equals(policy.getId()) && other.getName().equalsIgnoreCase(policy.getName().trim())) {
				throw new BaseTeamsException("message.error.security.securitypolicy.duplicate", "A security policy named " + policy.getName() + " exists");
			}
		}
	}

	private static void checkUnlocked(TeamsNumberIdentifier id, SecuritySession session) throws BaseTeamsException {
		String owner = locks().get(id.getTeamsNumberId());
		if (owner != null && !owner.equals(session.getUserId().asString())) {
			throw new BaseTeamsException("message.error.security.securitypolicy.locked", "Security policy " + id + " is locked by user " + owner);
		}
	}

	private static Set<String> userIds(Long policyId) {
		synchronized (administrators()) {
			Set<String> ids = administrators().get(policyId);
			if (ids == null) administrators().put(policyId, ids = Collections.synchronizedSet(new LinkedHashSet<String>()));
			return ids;
		}
	}
}
