package com.eldanex.security;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the backend server: what one security policy grants one user group, out of all the
 * permission names; inherited when the group has none of its own and takes its parent's.
 */
public class SecurityPermissions implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String[] permissionNames;
	private final String[] grantedPermissionNames;
	private final boolean inherited;

	public SecurityPermissions(String[] permissionNames, String[] grantedPermissionNames, boolean inherited) {
		this.permissionNames = permissionNames;
		this.grantedPermissionNames = grantedPermissionNames;
		this.inherited = inherited;
	}

	public String[] getPermissionNames() {
		return permissionNames;
	}

	public String[] getGrantedPermissionNames() {
		return grantedPermissionNames;
	}

	public List<String> getGrantedPermissionList() {
		return Arrays.asList(grantedPermissionNames);
	}

	public boolean isInherited() {
		return inherited;
	}
}
