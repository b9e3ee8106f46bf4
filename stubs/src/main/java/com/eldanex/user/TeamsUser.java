package com.eldanex.user;

import com.eldanex.entity.TeamsNumberIdentifier;

import java.io.Serializable;

/** Stand-in for the backend server: a user account. */
public class TeamsUser implements Serializable {

	private static final long serialVersionUID = 1L;

	private UserIdentifier userId;
	private String loginName;
	private String firstName;
	private String lastName;
	private String emailAddress;
	private TeamsNumberIdentifier roleId;
	private boolean disabled;

	public UserIdentifier getUserId() {
		return userId;
	}

	public void setUserId(UserIdentifier userId) {
		this.userId = userId;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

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

	public String getName() {
		return firstName + " " + lastName;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public TeamsNumberIdentifier getRoleId() {
		return roleId;
	}

	public void setRoleId(TeamsNumberIdentifier roleId) {
		this.roleId = roleId;
	}

	public boolean isDisabled() {
		return disabled;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}
}
