package com.eldanex.security;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Stand-in for the backend server: what a user may do with an asset: per security policy of the
 * asset and user group of the user, the permissions granted, and all of them together.
 */
public class SecurityPermissionsSummary implements Serializable {

	private static final long serialVersionUID = 1L;

	/** One policy's grant through one of the user's groups. */
	public static class Grant implements Serializable {

		private static final long serialVersionUID = 1L;

		private final String securityPolicyName;
		private final String userGroupPath;
		private final String[] permissionNames;

		public Grant(String securityPolicyName, String userGroupPath, String[] permissionNames) {
			this.securityPolicyName = securityPolicyName;
			this.userGroupPath = userGroupPath;
			this.permissionNames = permissionNames;
		}

		public String getSecurityPolicyName() {
			return securityPolicyName;
		}

		public String getUserGroupPath() {
			return userGroupPath;
		}

		public String[] getPermissionNames() {
			return permissionNames;
		}
	}

	private final String loginName;
	private final List<Grant> grants = new ArrayList<Grant>();
	private final Set<String> permissionNames = new TreeSet<String>();

	public SecurityPermissionsSummary(String loginName) {
		this.loginName = loginName;
	}

	public void addGrant(Grant grant) {
		grants.add(grant);
		for (String name : grant.getPermissionNames()) permissionNames.add(name);
	}

	public String getLoginName() {
		return loginName;
	}

	public List<Grant> getGrants() {
		return grants;
	}

	public Set<String> getPermissionNames() {
		return permissionNames;
	}
}
