package com.eldanex.web.security.form;

import com.eldanex.web.security.UserGroupHierarchy;
import com.eldanex.web.struts.BaseActionForm;

/** Form of the user group tree (session "userGroupHierarchyForm"). */
public class UserGroupHierarchyForm extends BaseActionForm {

	private static final long serialVersionUID = 1L;

	private UserGroupHierarchy userGroupHierarchy;

	public UserGroupHierarchy getUserGroupHierarchy() {
		return userGroupHierarchy;
	}

	public void setUserGroupHierarchy(UserGroupHierarchy userGroupHierarchy) {
		this.userGroupHierarchy = userGroupHierarchy;
	}
}
