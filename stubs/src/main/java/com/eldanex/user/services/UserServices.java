package com.eldanex.user.services;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.AdministratorCriteria;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.UserCriteria;
import com.eldanex.security.UserGroup;
import com.eldanex.security.services.UserGroupServices;
import com.eldanex.standin.Store;
import com.eldanex.user.TeamsUser;
import com.eldanex.user.UserDepartment;
import com.eldanex.user.UserIdentifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Stand-in for the backend server: the user service, over the users of the seed data. */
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

	public TeamsUser retrieveTeamsUser(UserIdentifier userId, SecuritySession session) throws BaseTeamsException {
		TeamsUser user = user(userId.asString());
		if (user == null) throw new BaseTeamsException("message.error.admin.invaliduser", "No user with id " + userId);
		return user;
	}

	/** The departments of the seed rows "department key=..;name=..". */
	public UserDepartment[] retrieveUserDepartments(SecuritySession session) throws BaseTeamsException {
		List<UserDepartment> departments = new ArrayList<UserDepartment>();
		for (Map<String, String> row : Store.seedRows("department")) departments.add(new UserDepartment(row.get("key"), row.get("name")));
		return departments.toArray(new UserDepartment[departments.size()]);
	}

	/** The users matching all given criteria (names and login by prefix, ignoring case), or any of them with the or operator. */
	public TeamsUser[] retrieveUsers(UserCriteria criteria, SecuritySession session) throws BaseTeamsException {
		List<TeamsUser> found = new ArrayList<TeamsUser>();
		List<TeamsUser> all;
		synchronized (users()) {
			all = new ArrayList<TeamsUser>(users().values());
		}
		for (TeamsUser user : all) {
			List<Boolean> tests = new ArrayList<Boolean>();
			if (given(criteria.getFirstName())) tests.add(startsWith(user.getFirstName(), criteria.getFirstName()));
			if (given(criteria.getLastName())) tests.add(startsWith(user.getLastName(), criteria.getLastName()));
			if (given(criteria.getLoginName())) tests.add(startsWith(user.getLoginName(), criteria.getLoginName()));
			if (criteria.getUserId() != null) tests.add(user.getUserId().equals(criteria.getUserId()));
			if (criteria.getRoleId() != null) tests.add(criteria.getRoleId().equals(user.getRoleId()));
			if (criteria.getUserGroupId() != null) {
				Set<String> members = UserGroupServices.members().get(criteria.getUserGroupId().getTeamsNumberId());
				tests.add(members != null && members.contains(user.getUserId().asString()));
			}
			if (criteria.isOrOperator() ? tests.contains(true) : !tests.contains(false)) found.add(user);
		}
		return found.toArray(new TeamsUser[found.size()]);
	}

	/** Any user can be made an administrator: the users matching the criteria. */
	public TeamsUser[] retrieveCandidateAdministrators(AdministratorCriteria criteria, SecuritySession session) throws BaseTeamsException {
		return retrieveUsers(criteria, session);
	}

	/** The groups the user is a member of. */
	public UserGroup[] retrieveUsersUserGroups(UserIdentifier userId, SecuritySession session) throws BaseTeamsException {
		List<UserGroup> groups = new ArrayList<UserGroup>();
		synchronized (UserGroupServices.members()) {
			for (Map.Entry<Long, Set<String>> entry : UserGroupServices.members().entrySet()) {
				if (entry.getValue().contains(userId.asString())) groups.add(UserGroupServices.groups().get(entry.getKey()));
			}
		}
		return groups.toArray(new UserGroup[groups.size()]);
	}

	public TeamsUser[] retrieveTeamsUsersByLoginName(String[] loginNames, SecuritySession session) throws BaseTeamsException {
		List<TeamsUser> found = new ArrayList<TeamsUser>();
		for (String loginName : loginNames) {
			if (userByLogin(loginName) != null) found.add(userByLogin(loginName));
		}
		return found.toArray(new TeamsUser[found.size()]);
	}

	private static boolean given(String value) {
		return value != null && !value.isEmpty();
	}

	private static boolean startsWith(String value, String prefix) {
		return value != null && value.toLowerCase().startsWith(prefix.toLowerCase());
	}
}
