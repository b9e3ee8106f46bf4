package com.privoza.servlet.security;

import com.eldanex.security.SecurityPolicy;

import java.io.Serializable;

/** A security policy offered to the legacy property pages, and whether the user chose to apply it. */
public class PolicyMemberInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private final SecurityPolicy policy;
	private boolean toBeApplied;

	public PolicyMemberInfo(SecurityPolicy policy, boolean toBeApplied) {
		this.policy = policy;
		this.toBeApplied = toBeApplied;
	}

	public SecurityPolicy getPolicy() {
		return policy;
	}

	public boolean isToBeApplied() {
		return toBeApplied;
	}

	public void setToBeApplied(boolean toBeApplied) {
		this.toBeApplied = toBeApplied;
	}
}
