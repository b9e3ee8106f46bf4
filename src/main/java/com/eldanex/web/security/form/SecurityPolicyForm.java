package com.eldanex.web.security.form;

import com.eldanex.security.SecurityPermissions;
import com.eldanex.web.security.SecurityPolicyData;
import com.eldanex.web.security.UserGroupData;
import com.eldanex.web.struts.BaseActionForm;

import java.util.List;

/**
 * A security policy page: the policy, and for one user group the permissions the policy grants it,
 * the permissions chosen on the edit page and the groups below it that have a permission otherwise.
 */
public class SecurityPolicyForm extends BaseActionForm {

	private static final long serialVersionUID = 1L;

	private SecurityPolicyData securityPolicyData = new SecurityPolicyData();
	private UserGroupData userGroupData;
	private SecurityPermissions securityPermissions;
	private String[] selectedPermissions;
	private String[] disabledSelectedPermissions;
	private String permissionName;
	private List<?> childUserGroupsWithPermissionDifferences;
	private boolean reset;

	public SecurityPolicyData getSecurityPolicyData() {
		return securityPolicyData;
	}

	public void setSecurityPolicyData(SecurityPolicyData securityPolicyData) {
		this.securityPolicyData = securityPolicyData;
	}

	public UserGroupData getUserGroupData() {
		return userGroupData;
	}

	public void setUserGroupData(UserGroupData userGroupData) {
		this.userGroupData = userGroupData;
	}

	public SecurityPermissions getSecurityPermissions() {
		return securityPermissions;
	}

	public void setSecurityPermissions(SecurityPermissions securityPermissions) {
		this.securityPermissions = securityPermissions;
	}

	public String[] getSelectedPermissions() {
		return selectedPermissions;
	}

	public void setSelectedPermissions(String[] selectedPermissions) {
		this.selectedPermissions = selectedPermissions;
	}

	/** Granted permissions the page shows as fixed checkboxes; sent back in hidden fields. */
	public String[] getDisabledSelectedPermissions() {
		return disabledSelectedPermissions;
	}

	public void setDisabledSelectedPermissions(String[] disabledSelectedPermissions) {
		this.disabledSelectedPermissions = disabledSelectedPermissions;
	}

	public String getPermissionName() {
		return permissionName;
	}

	/** The groups (UserGroupData) below the page's group that the policy grants the permission otherwise. */
	public List<?> getChildUserGroupsWithPermissionDifferences() {
		return childUserGroupsWithPermissionDifferences;
	}

	public void setChildUserGroupsWithPermissionDifferencesByUser(String permissionName, List<?> userGroups) {
		this.permissionName = permissionName;
		this.childUserGroupsWithPermissionDifferences = userGroups;
	}

	public boolean isReset() {
		return reset;
	}

	/** Empties the posted choices before the request fills them. */
	public void reset() {
		selectedPermissions = new String[0];
		disabledSelectedPermissions = new String[0];
		reset = true;
	}
}
