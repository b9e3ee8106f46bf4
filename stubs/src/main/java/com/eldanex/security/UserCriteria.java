package com.eldanex.security;

import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.role.RoleIdentifier;
import com.eldanex.user.UserIdentifier;

import java.io.Serializable;

/**
 * Stand-in for the backend server: what a user search asks for. Names take "*" as a wildcard (a
 * name without one matches names starting with it); the set conditions must all hold, or any one
 * with setOrOperator(true). usersToShow, licenseType, sort name and type shape the result.
 */
public class UserCriteria implements Serializable {

	private static final long serialVersionUID = 1L;

	public enum sortNameEnum { USER_NAME, LOGIN_NAME, USER_ID, ROLE, IS_DISABLED, LICENSE_TYPE, PREFERENCE }

	public enum usersTypeEnum { SHOW_ALL, ACTIVE_ONLY, INACTIVE_ONLY, STANDARD_ONLY, READ_ONLY }

	private String firstName, lastName, loginName, licenseType, usersToShow, sortByName;
	private TeamsNumberIdentifier userGroupId;
	private UserIdentifier userId;
	private RoleIdentifier roleId;
	private TeamsIdentifier department;
	private boolean orOperator;
	private int sortType;

	public String getFirstName() { return firstName; }
	public void setFirstName(String firstName) { this.firstName = firstName; }
	public String getLastName() { return lastName; }
	public void setLastName(String lastName) { this.lastName = lastName; }
	public String getLoginName() { return loginName; }
	public void setLoginName(String loginName) { this.loginName = loginName; }
	public String getLicenseType() { return licenseType; }
	public void setLicenseType(String licenseType) { this.licenseType = licenseType; }
	public String getUsersToShow() { return usersToShow; }
	public void setUsersToShow(String usersToShow) { this.usersToShow = usersToShow; }
	public String getSortByName() { return sortByName; }
	public void setSortByName(String sortByName) { this.sortByName = sortByName; }
	public TeamsNumberIdentifier getUserGroupId() { return userGroupId; }
	public void setUserGroupId(TeamsNumberIdentifier userGroupId) { this.userGroupId = userGroupId; }
	public UserIdentifier getUserId() { return userId; }
	public void setUserId(UserIdentifier userId) { this.userId = userId; }
	public RoleIdentifier getRoleId() { return roleId; }
	public void setRoleId(RoleIdentifier roleId) { this.roleId = roleId; }
	public TeamsIdentifier getDepartment() { return department; }
	public void setDepartment(TeamsIdentifier department) { this.department = department; }
	public boolean isOrOperator() { return orOperator; }
	public void setOrOperator(boolean orOperator) { this.orOperator = orOperator; }
	/** 0 ascending, 1 descending. */
	public int getSortType() { return sortType; }
	public void setSortType(int sortType) { this.sortType = sortType; }
}
