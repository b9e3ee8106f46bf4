package com.eldanex.web.security;

import java.io.Serializable;

/**
 * The security policy and user group the signed-in user works on (session
 * "currentSecurityPolicyStatus") and whether the policy is locked for editing.
 */
public class SecurityPolicyStatus implements Serializable {

	private static final long serialVersionUID = 1L;

	private String securityPolicyId;
	private String userGroupId;
	private boolean locked;

	public String getSecurityPolicyId() {
		return securityPolicyId;
	}

	public void setSecurityPolicyId(String securityPolicyId) {
		this.securityPolicyId = securityPolicyId;
	}

	public String getUserGroupId() {
		return userGroupId;
	}

	public void setUserGroupId(String userGroupId) {
		this.userGroupId = userGroupId;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}
}
