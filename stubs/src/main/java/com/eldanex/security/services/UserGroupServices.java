package com.eldanex.security.services;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.UserGroup;
import com.eldanex.standin.Store;
import com.eldanex.user.UserIdentifier;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the backend server: the user group service. Groups live in the store's "userGroups"
 * map, filled from the seed rows "usergroup id=N;name=..;parent=N"; group 1 is the root. Seed rows
 * "usergroupadmin group=N;user=ID" name group administrators.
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
}
