package com.eldanex.security.services;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.UserGroup;
import com.eldanex.standin.Store;
import com.eldanex.user.TeamsUser;
import com.eldanex.user.UserIdentifier;
import com.eldanex.user.services.UserServices;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the backend server: the user group service. Groups live in the store's "userGroups"
 * map, filled from the seed rows "usergroup id=N;name=..;parent=N"; group 1 is the root. Seed rows
 * "usergroupadmin group=N;user=ID" name group administrators. Members (group number to user ids),
 * preference-template groups and edit locks live in the store too.
 */
public class UserGroupServices {

	private static final UserGroupServices instance = new UserGroupServices();

	static {
		for (Map<String, String> row : Store.seedRows("usergroup")) {
			UserGroup group = new UserGroup();
			group.setId(new TeamsNumberIdentifier(Long.valueOf(row.get("id"))));
			group.setName(row.get("name"));
			group.setDescription(row.get("description"));
			String parent = row.get("parent");
			if (parent != null && !parent.isEmpty()) group.setParentId(new TeamsNumberIdentifier(Long.valueOf(parent)));
			groups().put(group.getId().getTeamsNumberId(), group);
		}
	}

	/** The ids of the users of a group. */
	public static synchronized Set<String> members(Long groupId) {
		Map<Long, Set<String>> members = Store.map("usergroupmembers");
		Set<String> users = members.get(groupId);
		if (users == null) {
			users = Collections.synchronizedSet(new LinkedHashSet<String>());
			members.put(groupId, users);
		}
		return users;
	}

	public static UserGroupServices getInstance() {
		return instance;
	}

	/** The groups by number. */
	public static Map<Long, UserGroup> groups() {
		return Store.map("userGroups");
	}

	public TeamsNumberIdentifier[] retrieveUserGroupsAdministeredByUser(UserIdentifier userId, SecuritySession session)
			throws BaseTeamsException {
		List<TeamsNumberIdentifier> groups = new ArrayList<TeamsNumberIdentifier>();
		for (Map<String, String> row : Store.seedRows("usergroupadmin")) {
			if (row.get("user").equals(userId.asString())) groups.add(new TeamsNumberIdentifier(Long.valueOf(row.get("group"))));
		}
		return groups.toArray(new TeamsNumberIdentifier[groups.size()]);
	}

	public UserGroup retrieveUserGroup(TeamsNumberIdentifier id, SecuritySession session) throws BaseTeamsException {
		UserGroup group = groups().get(id.getTeamsNumberId());
		if (group == null) throw new BaseTeamsException("message.error.security.usergroup.notfound", "No user group " + id);
		group.setPath(path(group));
		return group;
	}

	/** Every group below the given one, each before its own children. */
	public List<UserGroup> retrieveAllChildUserGroups(TeamsNumberIdentifier id, SecuritySession session) throws BaseTeamsException {
		List<UserGroup> below = new ArrayList<UserGroup>();
		for (UserGroup child : children(id)) {
			below.add(retrieveUserGroup(child.getId(), session));
			below.addAll(retrieveAllChildUserGroups(child.getId(), session));
		}
		return below;
	}

	/** The groups from the root down to the given one. */
	public UserGroup[] retrieveUserGroupParentage(TeamsNumberIdentifier id, SecuritySession session) throws BaseTeamsException {
		LinkedList<UserGroup> parentage = new LinkedList<UserGroup>();
		for (TeamsNumberIdentifier at = id; at != null; at = retrieveUserGroup(at, session).getParentId()) {
			parentage.addFirst(retrieveUserGroup(at, session));
		}
		return parentage.toArray(new UserGroup[parentage.size()]);
	}

	/** The groups directly below the given one. */
	private static List<UserGroup> children(TeamsNumberIdentifier id) {
		List<UserGroup> children = new ArrayList<UserGroup>();
		synchronized (groups()) {
			for (UserGroup group : groups().values()) {
				if (id.equals(group.getParentId())) children.add(group);
			}
		}
		return children;
	}

	private static String path(UserGroup group) {
		UserGroup parent = group.getParentId() == null ? null : groups().get(group.getParentId().getTeamsNumberId());
		return parent == null ? group.getName() : path(parent) + " > " + group.getName();
	}

	public UserGroup[] retrieveUserGroups(TeamsNumberIdentifier[] groupIds, SecuritySession session) throws BaseTeamsException {
		List<UserGroup> found = new ArrayList<UserGroup>();
		for (TeamsNumberIdentifier id : groupIds) found.add(retrieveUserGroup(id, session));
		return found.toArray(new UserGroup[found.size()]);
	}

	public UserGroup[] retrieveAllUserGroups(SecuritySession session) throws BaseTeamsException {
		List<UserGroup> all = new ArrayList<UserGroup>();
		synchronized (groups()) {
			for (UserGroup group : groups().values()) all.add(retrieveUserGroup(group.getId(), session));
		}
		return all.toArray(new UserGroup[all.size()]);
	}

	public TeamsUser[] retrieveUserGroupAdministrators(TeamsNumberIdentifier groupId, SecuritySession session) throws BaseTeamsException {
		List<TeamsUser> admins = new ArrayList<TeamsUser>();
		for (Map<String, String> row : Store.seedRows("usergroupadmin")) {
			TeamsUser user = UserServices.user(row.get("user"));
			if (row.get("group").equals(groupId.asString()) && user != null) admins.add(user);
		}
		return admins.toArray(new TeamsUser[admins.size()]);
	}

	public TeamsUser[] retrieveUsersAssignedToUserGroup(TeamsNumberIdentifier groupId, SecuritySession session) throws BaseTeamsException {
		List<TeamsUser> users = new ArrayList<TeamsUser>();
		Set<String> ids = members(retrieveUserGroup(groupId, session).getId().asLong());
		synchronized (ids) {
			for (String id : ids) if (UserServices.user(id) != null) users.add(UserServices.user(id));
		}
		return users.toArray(new TeamsUser[users.size()]);
	}

	public List<TeamsNumberIdentifier> retrievePreferenceTemplateUserGroups(TeamsNumberIdentifier templateId, SecuritySession session)
			throws BaseTeamsException {
		List<TeamsNumberIdentifier> ids = Store.<Long, List<TeamsNumberIdentifier>>map("preftemplategroups").get(templateId.asLong());
		return ids == null ? new ArrayList<TeamsNumberIdentifier>() : new ArrayList<TeamsNumberIdentifier>(ids);
	}

	public void updatePreferenceTemplateUserGroups(TeamsNumberIdentifier templateId, TeamsNumberIdentifier[] groupIds,
			SecuritySession session) throws BaseTeamsException {
		for (TeamsNumberIdentifier id : groupIds) retrieveUserGroup(id, session);
		Store.<Long, List<TeamsNumberIdentifier>>map("preftemplategroups").put(templateId.asLong(),
				new ArrayList<TeamsNumberIdentifier>(java.util.Arrays.asList(groupIds)));
	}

	/** Locks a group for editing by this session's user; another user's lock refuses. */
	public void lockUserGroup(TeamsNumberIdentifier groupId, SecuritySession session) throws BaseTeamsException {
		Map<Long, String> locks = Store.map("usergrouplocks");
		synchronized (locks) {
			String holder = locks.get(groupId.asLong());
			if (holder != null && !holder.equals(session.getUserId().asString())) {
				throw new BaseTeamsException("message.error.usergroup.locked", "The user group is locked by another user.");
			}
			locks.put(retrieveUserGroup(groupId, session).getId().asLong(), session.getUserId().asString());
		}
	}

	public void unlockUserGroup(TeamsNumberIdentifier groupId, SecuritySession session) throws BaseTeamsException {
		Store.map("usergrouplocks").remove(groupId.asLong());
	}
}
