/*
 * Form bean with three string ids for a user group branding page: the group, a branding id and a
 * parent id. They are posted and read back without checks or conversion.
 */
package com.eldanex.web.security.form;

import com.eldanex.web.struts.BaseActionForm;

/** The branding chosen for a user group. */
public class UserGroupBrandingForm extends BaseActionForm {

	private static final long serialVersionUID = 1L;

	private String userGroupId;
	private String id;
	private String parentId;

	public String getUserGroupId() {
		return userGroupId;
	}

	public void setUserGroupId(String userGroupId) {
		this.userGroupId = userGroupId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
}
