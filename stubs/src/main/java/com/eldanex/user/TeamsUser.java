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
	private TeamsNumberIdentifier userPrefTemplateId = new TeamsNumberIdentifier(0L);
	private LicenseType licenseType = LicenseType.STANDARD;
	private ParticipantData participant;
	private String department;
	private transient String password;
	private boolean userGroupCandidate;
	private boolean securityPolicyCandidate;

	/** The seed data's role 1 is the system administrators' role. */
	public static boolean isSystemAdministrator(TeamsNumberIdentifier roleId) {
		return roleId != null && roleId.getTeamsNumberId() == 1L;
	}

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

	/** The preference template the user's preferences come from; 0 when none. */
	public TeamsNumberIdentifier getUserPrefTemplateId() {
		return userPrefTemplateId;
	}

	public void setUserPrefTemplateId(TeamsNumberIdentifier userPrefTemplateId) {
		this.userPrefTemplateId = userPrefTemplateId;
	}

	public LicenseType getLicenseType() {
		return licenseType;
	}

	public void setLicenseType(LicenseType licenseType) {
		this.licenseType = licenseType;
	}

	public ParticipantData getParticipant() {
		return participant;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	/** The new password to store with a create or update; null keeps the stored one. */
	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isUserGroupCandidate() {
		return userGroupCandidate;
	}

	public void setUserGroupCandidate(boolean userGroupCandidate) {
		this.userGroupCandidate = userGroupCandidate;
	}

	public boolean isSecurityPolicyCandidate() {
		return securityPolicyCandidate;
	}

	public void setSecurityPolicyCandidate(boolean securityPolicyCandidate) {
		this.securityPolicyCandidate = securityPolicyCandidate;
	}
}
