package com.eldanex.user.services;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.standin.Store;
import com.eldanex.user.TeamsUser;
import com.eldanex.user.UserIdentifier;

import java.util.Map;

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
}
