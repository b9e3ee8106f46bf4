package com.privoza.servlet.security;

import java.io.Serializable;

/** The security policies offered to the legacy property pages, each with the user's choice to apply it. */
public class EditPolicyMemberUserSelection implements Serializable {

	private static final long serialVersionUID = 1L;

	private final PolicyMemberInfo[] infoList;

	public EditPolicyMemberUserSelection(PolicyMemberInfo[] infoList) {
		this.infoList = infoList;
	}

	public PolicyMemberInfo[] getInfoList() {
		return infoList;
	}
}
