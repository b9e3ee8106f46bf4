package com.eldanex.security;

import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.role.RoleIdentifier;
import com.eldanex.user.UserIdentifier;

import java.io.Serializable;

/** Stand-in for the backend server: what a user search looks for; all given criteria, or any when orOperator. */
public class UserCriteria implements Serializable {

	private static final long serialVersionUID = 1L;

	private String firstName;
	private String lastName;
	private String loginName;
	private TeamsNumberIdentifier userGroupId;
	private UserIdentifier userId;
	private RoleIdentifier roleId;
	private TeamsIdentifier department;
	private boolean orOperator;

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public TeamsNumberIdentifier getUserGroupId() {
		return userGroupId;
	}

	public void setUserGroupId(TeamsNumberIdentifier userGroupId) {
		this.userGroupId = userGroupId;
	}

	public UserIdentifier getUserId() {
		return userId;
	}

	public void setUserId(UserIdentifier userId) {
		this.userId = userId;
	}

	public RoleIdentifier getRoleId() {
		return roleId;
	}

	public void setRoleId(RoleIdentifier roleId) {
		this.roleId = roleId;
	}

	public TeamsIdentifier getDepartment() {
		return department;
	}

	public void setDepartment(TeamsIdentifier department) {
		this.department = department;
	}

	public boolean isOrOperator() {
		return orOperator;
	}

	public void setOrOperator(boolean orOperator) {
		this.orOperator = orOperator;
	}
}
