package com.eldanex.user.services;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.standin.Store;
import com.eldanex.user.TeamsUser;
import com.eldanex.user.UserIdentifier;

import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.security.AdministratorCriteria;
import com.eldanex.security.UserCriteria;
import com.eldanex.security.UserGroup;
import com.eldanex.security.services.UserGroupServices;
import com.eldanex.security.session.services.AuthenticationServices;
import com.eldanex.user.ClientSession;
import com.eldanex.user.LicenseType;
import com.eldanex.user.UserDepartment;
import com.eldanex.user.preference.UserPreferenceTemplate;
import com.eldanex.user.preference.services.UserPreferencesServices;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the backend server: the user service, over the users of the seed data and those
 * made in the admin. Departments come from seed rows "department key=..;name=..".
 */
public class UserServices {

	private static final UserServices instance = new UserServices();

	static {
		Map<String, TeamsUser> users = users();
		synchronized (users) {
			for (Map<String, String> row : Store.seedRows("user")) {
				TeamsUser user = new TeamsUser();
				user.setUserId(new UserIdentifier(row.get("id")));
				user.setLoginName(row.get("login"));
				user.setFirstName(row.get("first"));
				user.setLastName(row.get("last"));
				user.setEmailAddress(row.get("email"));
				user.setRoleId(new TeamsNumberIdentifier(Long.valueOf(row.get("role"))));
				user.setDisabled(Boolean.parseBoolean(row.get("disabled")));
				users.put(row.get("id"), user);
				Store.<String, String>map("passwords").put(row.get("login"), row.get("password"));
			}
		}
	}

	public static UserServices getInstance() {
		return instance;
	}

	/** The users by id. */
	public static Map<String, TeamsUser> users() {
		return Store.map("users");
	}

	public static TeamsUser user(String userId) {
		Map<String, TeamsUser> users = users();
		synchronized (users) {
			return users.get(userId);
		}
	}

	public static TeamsUser userByLogin(String loginName) {
		Map<String, TeamsUser> users = users();
		synchronized (users) {
			for (TeamsUser user : users.values()) {
				if (user.getLoginName().equalsIgnoreCase(String.valueOf(loginName))) return user;
			}
		}
		return null;
	}

	/** The users of the ids that exist. */
	public TeamsUser[] retrieveTeamsUsers(UserIdentifier[] userIds, SecuritySession session) throws BaseTeamsException {
		java.util.List<TeamsUser> found = new java.util.ArrayList<TeamsUser>();
		for (UserIdentifier userId : userIds) {
			if (user(userId.asString()) != null) found.add(user(userId.asString()));
		}
		return found.toArray(new TeamsUser[0]);
	}

	public TeamsUser retrieveTeamsUser(UserIdentifier userId, SecuritySession session) throws BaseTeamsException {
		TeamsUser user = user(userId.asString());
		if (user == null) throw new BaseTeamsException("message.error.admin.invaliduser", "No user with id " + userId);
		return user;
	}

	public TeamsUser[] retrieveTeamsUsersByLoginName(String[] loginNames, SecuritySession session) throws BaseTeamsException {
		List<TeamsUser> found = new ArrayList<TeamsUser>();
		for (String loginName : loginNames) if (userByLogin(loginName) != null) found.add(userByLogin(loginName));
		return found.toArray(new TeamsUser[found.size()]);
	}

	public UserDepartment[] retrieveUserDepartments(SecuritySession session) throws BaseTeamsException {
		List<UserDepartment> departments = new ArrayList<UserDepartment>();
		for (Map<String, String> row : Store.seedRows("department")) departments.add(new UserDepartment(row.get("key"), row.get("name")));
		return departments.toArray(new UserDepartment[departments.size()]);
	}

	public TeamsUser[] retrieveUsers(UserCriteria criteria, SecuritySession session) throws BaseTeamsException {
		List<TeamsUser> found = search(criteria, session);
		return found.toArray(new TeamsUser[found.size()]);
	}

	public int retrievePagedUsersCount(UserCriteria criteria, SecuritySession session) throws BaseTeamsException {
		return search(criteria, session).size();
	}

	/** One page (0-based) of the users the criteria find. */
	public TeamsUser[] retrievePagedUsers(UserCriteria criteria, int page, int pageSize, SecuritySession session) throws BaseTeamsException {
		List<TeamsUser> found = search(criteria, session);
		int from = Math.min(page * pageSize, found.size());
		List<TeamsUser> onPage = found.subList(from, Math.min(from + pageSize, found.size()));
		return onPage.toArray(new TeamsUser[onPage.size()]);
	}

	/** Users marked as candidate administrators of the criteria's type (1 security policies, 2 user groups). */
	public TeamsUser[] retrieveCandidateAdministrators(AdministratorCriteria criteria, SecuritySession session) throws BaseTeamsException {
		List<TeamsUser> found = new ArrayList<TeamsUser>();
		for (TeamsUser user : search(criteria, session)) {
			Integer type = criteria.getAdministratorType();
			if (type == null || type == 1 && user.isSecurityPolicyCandidate() || type == 2 && user.isUserGroupCandidate()) found.add(user);
		}
		return found.toArray(new TeamsUser[found.size()]);
	}

	public boolean retrieveIsUserGroupCandidateAdministrator(UserIdentifier userId, SecuritySession session) throws BaseTeamsException {
		return retrieveTeamsUser(userId, session).isUserGroupCandidate();
	}

	public boolean retrieveIsSecurityPolicyCandidateAdministrator(UserIdentifier userId, SecuritySession session) throws BaseTeamsException {
		return retrieveTeamsUser(userId, session).isSecurityPolicyCandidate();
	}

	public UserGroup[] retrieveUsersUserGroups(UserIdentifier userId, SecuritySession session) throws BaseTeamsException {
		List<UserGroup> groups = new ArrayList<UserGroup>();
		for (UserGroup group : UserGroupServices.getInstance().retrieveAllUserGroups(session)) {
			if (UserGroupServices.members(group.getId().asLong()).contains(userId.asString())) groups.add(group);
		}
		return groups.toArray(new UserGroup[groups.size()]);
	}

	public ClientSession[] retrieveAllClientSessions(SecuritySession session) throws BaseTeamsException {
		synchronized (AuthenticationServices.sessions()) {
			return AuthenticationServices.sessions().values().toArray(new ClientSession[0]);
		}
	}

	public TeamsUser createUser(TeamsUser user, TeamsNumberIdentifier[] userGroupIds, boolean userGroupCandidate,
			boolean securityPolicyCandidate, String templateName, SecuritySession session) throws BaseTeamsException {
		if (user.getPassword() == null || user.getPassword().isEmpty()) {
			throw new BaseTeamsException("message.error.admin.password.required", "The password is required.");
		}
		synchronized (users()) {
			check(user, null, session);
			TeamsUser stored = new TeamsUser();
			stored.setUserId(new UserIdentifier(String.valueOf(Store.nextId())));
			store(stored, user, userGroupIds, userGroupCandidate, securityPolicyCandidate, templateName, session);
			users().put(stored.getUserId().asString(), stored);
			return stored;
		}
	}

	/**
	 * Changes the stored user to the given one. With templateOnly, only the preference template
	 * changes, and its preferences are given to the user.
	 */
	public void updateEldanexUser(TeamsUser user, TeamsNumberIdentifier[] userGroupIds, boolean userGroupCandidate,
			boolean securityPolicyCandidate, String templateName, boolean templateOnly, SecuritySession session) throws BaseTeamsException {
		synchronized (users()) {
			TeamsUser stored = retrieveTeamsUser(user.getUserId(), session);
			if (templateOnly) {
				UserPreferenceTemplate template = template(templateName, session);
				stored.setUserPrefTemplateId(template == null ? new TeamsNumberIdentifier(0L) : template.getPrefTemplateId());
				if (template != null) UserPreferencesServices.getInstance().applyTemplate(template, stored.getLoginName());
				return;
			}
			check(user, stored, session);
			store(stored, user, userGroupIds, userGroupCandidate, securityPolicyCandidate, templateName, session);
		}
	}

	/** Removes a user; a user can't remove the account it is signed in with. */
	public void deleteUser(UserIdentifier userId, SecuritySession session) throws BaseTeamsException {
		TeamsUser user = retrieveTeamsUser(userId, session);
		if (userId.equals(session.getUserId())) {
			throw new BaseTeamsException("message.error.admin.deleteself", "You can't delete the user you are signed in as.");
		}
		users().remove(userId.asString());
		Store.map("passwords").remove(user.getLoginName());
		synchronized (UserGroupServices.groups()) {
			for (Long groupId : UserGroupServices.groups().keySet()) UserGroupServices.members(groupId).remove(userId.asString());
		}
	}

	private static void check(TeamsUser user, TeamsUser stored, SecuritySession session) throws BaseTeamsException {
		if (user.getLoginName() == null || user.getLoginName().trim().isEmpty()) {
			throw new BaseTeamsException("message.error.admin.loginname.required", "The login name is required.");
		}
		TeamsUser other = userByLogin(user.getLoginName().trim());
		if (other != null && other != stored) {
			throw new BaseTeamsException("message.error.admin.duplicateuser", "A user with login name " + user.getLoginName().trim() + " already exists.");
		}
		if (user.getRoleId() == null || com.eldanex.role.RoleMap.getInstance(session).getRoleName(user.getRoleId()) == null) {
			throw new BaseTeamsException("message.error.admin.role", "The user needs a role.");
		}
	}

	private static void store(TeamsUser stored, TeamsUser user, TeamsNumberIdentifier[] userGroupIds, boolean userGroupCandidate,
			boolean securityPolicyCandidate, String templateName, SecuritySession session) throws BaseTeamsException {
		UserPreferenceTemplate template = template(templateName, session);
		Map<String, String> passwords = Store.map("passwords");
		String password = user.getPassword() != null ? user.getPassword() : passwords.get(stored.getLoginName());
		if (stored.getLoginName() != null) passwords.remove(stored.getLoginName());
		stored.setLoginName(user.getLoginName().trim());
		passwords.put(stored.getLoginName(), password);
		stored.setFirstName(user.getFirstName());
		stored.setLastName(user.getLastName());
		stored.setEmailAddress(user.getEmailAddress());
		stored.setRoleId(user.getRoleId());
		stored.setDisabled(user.isDisabled());
		stored.setDepartment(user.getDepartment());
		stored.setLicenseType(user.getLicenseType());
		stored.setUserGroupCandidate(userGroupCandidate);
		stored.setSecurityPolicyCandidate(securityPolicyCandidate);
		// a template newly set on the user becomes its preferences
		if (template != null && !template.getPrefTemplateId().equals(stored.getUserPrefTemplateId())) {
			UserPreferencesServices.getInstance().applyTemplate(template, stored.getLoginName());
		}
		stored.setUserPrefTemplateId(template == null ? new TeamsNumberIdentifier(0L) : template.getPrefTemplateId());
		if (userGroupIds != null) {
			UserGroupServices.getInstance().retrieveUserGroups(userGroupIds, session);
			for (Long groupId : UserGroupServices.groups().keySet()) UserGroupServices.members(groupId).remove(stored.getUserId().asString());
			for (TeamsNumberIdentifier groupId : userGroupIds) UserGroupServices.members(groupId.asLong()).add(stored.getUserId().asString());
		}
	}

	private static UserPreferenceTemplate template(String name, SecuritySession session) throws BaseTeamsException {
		if (name == null || name.isEmpty()) return null;
		UserPreferenceTemplate template = UserPreferencesServices.getInstance().getUserPreferenceTemplateByName(name, session);
		if (template == null) throw new BaseTeamsException("message.error.preference.notfound", "No preference template " + name + ".");
		return template;
	}

	private static List<TeamsUser> search(final UserCriteria criteria, SecuritySession session) throws BaseTeamsException {
		final com.eldanex.role.RoleMap roles = com.eldanex.role.RoleMap.getInstance(session);
		final Map<Long, String> templates = UserPreferencesServices.getInstance().getAllUserPreferenceTemplateData(session);
		List<TeamsUser> found = new ArrayList<TeamsUser>();
		synchronized (users()) {
			for (TeamsUser user : users().values()) {
				List<Boolean> tests = new ArrayList<Boolean>();
				if (criteria.getFirstName() != null) tests.add(matches(criteria.getFirstName(), user.getFirstName()));
				if (criteria.getLastName() != null) tests.add(matches(criteria.getLastName(), user.getLastName()));
				if (criteria.getLoginName() != null) tests.add(matches(criteria.getLoginName(), user.getLoginName()));
				if (criteria.getUserId() != null) tests.add(criteria.getUserId().equals(user.getUserId()));
				if (criteria.getRoleId() != null) tests.add(criteria.getRoleId().asLong().equals(user.getRoleId().asLong()));
				if (criteria.getDepartment() != null) tests.add(criteria.getDepartment().equals(new TeamsIdentifier(user.getDepartment())));
				if (criteria.getUserGroupId() != null) {
					tests.add(UserGroupServices.members(criteria.getUserGroupId().asLong()).contains(user.getUserId().asString()));
				}
				boolean match = criteria.isOrOperator() ? tests.contains(true) : !tests.contains(false);
				String show = criteria.getUsersToShow();
				if ("ACTIVE_ONLY".equals(show)) match &= !user.isDisabled();
				if ("INACTIVE_ONLY".equals(show)) match &= user.isDisabled();
				if ("STANDARD_ONLY".equals(show)) match &= user.getLicenseType() == LicenseType.STANDARD;
				if ("READ_ONLY".equals(show)) match &= user.getLicenseType() == LicenseType.READ_ONLY;
				if (criteria.getLicenseType() != null) match &= user.getLicenseType().name().equalsIgnoreCase(criteria.getLicenseType());
				if (match) found.add(user);
			}
		}
		final String sort = criteria.getSortByName() == null ? "USER_NAME" : criteria.getSortByName();
		Comparator<TeamsUser> order = new Comparator<TeamsUser>() {
			public int compare(TeamsUser a, TeamsUser b) {
				return key(a).compareTo(key(b));
			}

			private String key(TeamsUser user) {
				if (sort.equals("LOGIN_NAME")) return user.getLoginName().toLowerCase();
				if (sort.equals("USER_ID")) return String.format("%20s", user.getUserId().asString());
				if (sort.equals("ROLE")) return String.valueOf(roles.getRoleName(user.getRoleId())).toLowerCase();
				if (sort.equals("IS_DISABLED")) return String.valueOf(user.isDisabled());
				if (sort.equals("LICENSE_TYPE")) return user.getLicenseType().name();
				if (sort.equals("PREFERENCE")) return String.valueOf(templates.get(user.getUserPrefTemplateId().asLong())).toLowerCase();
				return user.getName().toLowerCase();
			}
		};
		Collections.sort(found, criteria.getSortType() == 1 ? Collections.reverseOrder(order) : order);
		return found;
	}

	/** "*" stands for any text; a pattern without one matches the values that start with it. Case is ignored. */
	private static boolean matches(String pattern, String value) {
		if (value == null) return false;
		StringBuilder glob = new StringBuilder();
		String[] parts = pattern.split("\\*", -1);
		for (int i = 0; i < parts.length; i++) glob.append(i > 0 ? ".*" : "").append(java.util.regex.Pattern.quote(parts[i]));
		if (!pattern.contains("*")) glob.append(".*");
		return java.util.regex.Pattern.compile(glob.toString(), java.util.regex.Pattern.CASE_INSENSITIVE).matcher(value).matches();
	}
}
