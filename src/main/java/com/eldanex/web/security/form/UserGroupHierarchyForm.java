/*
 * Form bean that gives the page a UserGroupHierarchy. The field starts null, so a tree must be
 * set, and initialized, before its rows are read.
 */
package com.eldanex.web.security.form;

import com.eldanex.web.security.UserGroupHierarchy;
import com.eldanex.web.struts.BaseActionForm;

/** The user group tree kept in the session ("userGroupHierarchyForm"). */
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
