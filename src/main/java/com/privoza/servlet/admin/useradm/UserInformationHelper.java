/*
 * Carries one user's values between the request, the stored user and the views as plain bean
 * properties. formUser fills it from the form, and storedUser fills it from the backend. getUser
 * copies into a TeamsUser only the fields that record takes. The name, role name, participant,
 * admin flag, template, group ids and candidate flags stay on this object alone. The role id is
 * kept as a bare long and wrapped in an identifier on demand.
 */
package com.privoza.servlet.admin.useradm;

import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.user.LicenseType;
import com.eldanex.user.ParticipantData;
import com.eldanex.user.TeamsUser;
import com.eldanex.user.UserIdentifier;

/**
 * One user as the user administration pages show and edit it: a row of the user list, or the
 * fields of the user detail form (with the groups, candidate flags and new password to store).
 */
public class UserInformationHelper {

	private String userId;
	private String loginName;
	private String name;
	private String firstName;
	private String lastName;
	private String emailAddress;
	private String department;
	/**
	 * Has a setter but no getter; it leaves this object only through getUser.
	 */
	private String password;
	/**
	 * formUser sets 0 when the roleId parameter is missing or not all digits, e.g. "12a" gives 0.
	 */
	private long groupId;
	private String roleName;
	private boolean disabled;
	private ParticipantData participant;
	private boolean isAdmin;
	private String preferenceTemplate;
	/**
	 * Boxed so it can be null; storedUser uses it as the key into the wrapper's template map to
	 * find the template name.
	 */
	private Long preferenceTemplateId;
	/**
	 * STANDARD unless set, matching formUser, which picks READ_ONLY only for that exact name.
	 */
	private LicenseType licenseType = LicenseType.STANDARD;
	/**
	 * Null until set; formUser sets an empty array when no group is checked.
	 */
	private TeamsNumberIdentifier[] userGroupIds;
	private boolean userGroupCandidate;
	private boolean securityPolicyCandidate;

	public String getUserId() { return userId; }
	public void setUserId(String userId) { this.userId = userId; }
	public String getLoginName() { return loginName; }
	public void setLoginName(String loginName) { this.loginName = loginName; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getFirstName() { return firstName; }
	public void setFirstName(String firstName) { this.firstName = firstName; }
	public String getLastName() { return lastName; }
	public void setLastName(String lastName) { this.lastName = lastName; }
	public String getEmailAddress() { return emailAddress; }
	public void setEmailAddress(String emailAddress) { this.emailAddress = emailAddress; }
	public String getDepartment() { return department; }
	public void setDepartment(String department) { this.department = department; }
	public void setPassword(String password) { this.password = password; }
	/** The role id. */
	public long getGroupId() { return groupId; }
	public void setGroupId(long groupId) { this.groupId = groupId; }
	/**
	 * A new identifier on each call, wrapping the current groupId; getUser stores it as the role.
	 */
	public TeamsNumberIdentifier getRoleId() { return new TeamsNumberIdentifier(groupId); }
	public String getRoleName() { return roleName; }
	public void setRoleName(String roleName) { this.roleName = roleName; }
	public boolean isDisabled() { return disabled; }
	public void setDisabled(boolean disabled) { this.disabled = disabled; }
	public ParticipantData getParticipant() { return participant; }
	public void setParticipant(ParticipantData participant) { this.participant = participant; }
	/**
	 * Named getIsAdmin so that the bean property reads as isAdmin.
	 */
	public boolean getIsAdmin() { return isAdmin; }
	public void setIsAdmin(boolean isAdmin) { this.isAdmin = isAdmin; }
	public String getPreferenceTemplate() { return preferenceTemplate; }
	public void setPreferenceTemplate(String preferenceTemplate) { this.preferenceTemplate = preferenceTemplate; }
	public Long getPreferenceTemplateId() { return preferenceTemplateId; }
	public void setPreferenceTemplateId(Long preferenceTemplateId) { this.preferenceTemplateId = preferenceTemplateId; }
	public LicenseType getLicenseType() { return licenseType; }
	public void setLicenseType(LicenseType licenseType) { this.licenseType = licenseType; }
	public TeamsNumberIdentifier[] getUserGroupIds() { return userGroupIds; }
	public void setUserGroupIds(TeamsNumberIdentifier[] userGroupIds) { this.userGroupIds = userGroupIds; }
	public boolean isUserGroupCandidate() { return userGroupCandidate; }
	public void setUserGroupCandidate(boolean userGroupCandidate) { this.userGroupCandidate = userGroupCandidate; }
	public boolean isSecurityPolicyCandidate() { return securityPolicyCandidate; }
	public void setSecurityPolicyCandidate(boolean securityPolicyCandidate) { this.securityPolicyCandidate = securityPolicyCandidate; }

	/** The user to store: these fields, with the new password (null keeps the stored one). */
	public TeamsUser getUser() {
		TeamsUser user = new TeamsUser();
		// A null userId gives a TeamsUser with no identifier rather than one wrapping null.
		user.setUserId(userId == null ? null : new UserIdentifier(userId));
		user.setLoginName(loginName);
		user.setFirstName(firstName);
		user.setLastName(lastName);
		user.setEmailAddress(emailAddress);
		user.setDepartment(department);
		user.setRoleId(getRoleId());
		user.setDisabled(disabled);
		user.setLicenseType(licenseType);
		user.setPassword(password);
		return user;
	}
}
