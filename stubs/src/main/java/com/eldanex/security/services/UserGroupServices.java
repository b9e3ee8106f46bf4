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
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Stand-in for the backend server: the user group service. Groups live in the store's "userGroups"
 * map, filled from the seed rows "usergroup id=N;name=..;parent=N"; group 1 is the root. Seed rows
 * "usergroupadmin group=N;user=ID" name group administrators; the live members and administrators
 * are in the maps "userGroupUsers" and "userGroupAdmins" (group number to user ids), edit locks in
 * "userGroupLocks" (group number to user id). The external directory's groups are the seed rows
 * "directorygroup name=..;partition=..".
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
		for (Map<String, String> row : Store.seedRows("usergroupadmin")) {
			userIds(administrators(), new TeamsNumberIdentifier(Long.valueOf(row.get("group")))).add(row.get("user"));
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
		synchronized (administrators()) {
			for (Map.Entry<Long, Set<String>> entry : administrators().entrySet()) {
				if (entry.getValue().contains(userId.asString())) groups.add(new TeamsNumberIdentifier(entry.getKey()));
			}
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

	/** The members of each group: group number to user ids. */
	static Map<Long, Set<String>> members() {
		return Store.map("userGroupUsers");
	}

	/** The administrators of each group: group number to user ids. */
	private static Map<Long, Set<String>> administrators() {
		return Store.map("userGroupAdmins");
	}

	private static Map<Long, String> locks() {
		return Store.map("userGroupLocks");
	}

	public TeamsNumberIdentifier createUserGroup(UserGroup group, SecuritySession session) throws BaseTeamsException {
		retrieveUserGroup(group.getParentId(), session);
		checkName(group);
		group.setId(new TeamsNumberIdentifier(Store.nextId()));
		groups().put(group.getId().getTeamsNumberId(), group);
		return group.getId();
	}

	/** Changes the name, description and directory group; the group must not be locked by another user. */
	public void updateUserGroup(UserGroup changed, SecuritySession session) throws BaseTeamsException {
		UserGroup group = retrieveUserGroup(changed.getId(), session);
		checkUnlocked(group.getId(), session);
		changed.setParentId(group.getParentId());
		checkName(changed);
		group.setName(changed.getName());
		group.setDescription(changed.getDescription());
		group.setDirectoryGroup(changed.getDirectoryGroup());
	}

	/** Deletes a group that has no groups below it; the root can't be deleted. */
	public void deleteUserGroup(TeamsNumberIdentifier id, SecuritySession session) throws BaseTeamsException {
		UserGroup group = retrieveUserGroup(id, session);
		if (group.getParentId() == null || !children(id).isEmpty()) {
			throw new BaseTeamsException("message.error.security.usergroup.delete", "User group " + id + " has groups below it or is the root");
		}
		checkUnlocked(id, session);
		groups().remove(id.getTeamsNumberId());
		members().remove(id.getTeamsNumberId());
		administrators().remove(id.getTeamsNumberId());
		locks().remove(id.getTeamsNumberId());
	}

	public void lockUserGroup(TeamsNumberIdentifier id, SecuritySession session) throws BaseTeamsException {
		retrieveUserGroup(id, session);
		synchronized (locks()) {
			checkUnlocked(id, session);
			locks().put(id.getTeamsNumberId(), session.getUserId().asString());
		}
	}

	/** Releases the session user's lock of the group, if it holds one. */
	public void unlockUserGroup(TeamsNumberIdentifier id, SecuritySession session) throws BaseTeamsException {
		synchronized (locks()) {
			if (session.getUserId().asString().equals(locks().get(id.getTeamsNumberId()))) locks().remove(id.getTeamsNumberId());
		}
	}

	public void addUsersToUserGroup(TeamsNumberIdentifier id, UserIdentifier[] userIds, SecuritySession session) throws BaseTeamsException {
		add(id, userIds, members(), session);
	}

	public void addUserGroupAdministrators(TeamsNumberIdentifier id, UserIdentifier[] userIds, SecuritySession session) throws BaseTeamsException {
		add(id, userIds, administrators(), session);
	}

	public void removeUserFromUserGroup(TeamsNumberIdentifier id, UserIdentifier userId, SecuritySession session) throws BaseTeamsException {
		remove(id, userId, members(), session);
	}

	public void removeUserGroupAdministrator(TeamsNumberIdentifier id, UserIdentifier userId, SecuritySession session) throws BaseTeamsException {
		remove(id, userId, administrators(), session);
	}

	private void add(TeamsNumberIdentifier id, UserIdentifier[] userIds, Map<Long, Set<String>> to, SecuritySession session)
			throws BaseTeamsException {
		retrieveUserGroup(id, session);
		checkUnlocked(id, session);
		for (UserIdentifier userId : userIds) UserServices.getInstance().retrieveTeamsUser(userId, session);
		synchronized (to) {
			for (UserIdentifier userId : userIds) userIds(to, id).add(userId.asString());
		}
	}

	private static void remove(TeamsNumberIdentifier id, UserIdentifier userId, Map<Long, Set<String>> from, SecuritySession session)
			throws BaseTeamsException {
		checkUnlocked(id, session);
		synchronized (from) {
			if (!userIds(from, id).remove(userId.asString())) {
				throw new BaseTeamsException("message.error.security.usergroup.nouser", "User " + userId + " is not in group " + id);
			}
		}
	}

	public TeamsUser[] retrieveUsersAssignedToUserGroup(TeamsNumberIdentifier id, SecuritySession session) throws BaseTeamsException {
		return users(members(), id);
	}

	public TeamsUser[] retrieveUserGroupAdministrators(TeamsNumberIdentifier id, SecuritySession session) throws BaseTeamsException {
		return users(administrators(), id);
	}

	/** The partitions of the external directory. */
	public List<String> retrieveConfiguredOtdsDomains(SecuritySession session) throws BaseTeamsException {
		Set<String> partitions = new TreeSet<String>();
		for (Map<String, String> row : Store.seedRows("directorygroup")) partitions.add(row.get("partition"));
		return new ArrayList<String>(partitions);
	}

	/** The directory groups whose "name@partition" matches the filter, where '*' stands for any text; each named "name@partition". */
	public List<UserGroup> retrieveUserGroupsFromOtdsWithFilter(String filter, SecuritySession session) throws BaseTeamsException {
		List<UserGroup> found = new ArrayList<UserGroup>();
		for (Map<String, String> row : Store.seedRows("directorygroup")) {
			String name = row.get("name") + "@" + row.get("partition");
			if (!name.matches("(?i)\\Q" + filter.replace("*", "\\E.*\\Q") + "\\E")) continue;
			UserGroup group = new UserGroup();
			group.setName(name);
			group.setPath(name);
			found.add(group);
		}
		return found;
	}

	/** For the directory groups of a partition that a group takes: directory group to the path of that group. */
	public Map<String, String> retrieveUserGroupsMappingInfoForDomain(String partition, SecuritySession session) throws BaseTeamsException {
		Map<String, String> mapping = new LinkedHashMap<String, String>();
		synchronized (groups()) {
			for (UserGroup group : groups().values()) {
				String directoryGroup = group.getDirectoryGroup();
				if (directoryGroup != null && directoryGroup.endsWith("@" + partition)) mapping.put(directoryGroup, path(group));
			}
		}
		return mapping;
	}

	private static void checkName(UserGroup group) throws BaseTeamsException {
		if (group.getName() == null || group.getName().trim().isEmpty()) {
			throw new BaseTeamsException("message.error.security.usergroup.noname", "A user group needs a name");
		}
		if (group.getParentId() == null) return; // the root has no siblings
		for (UserGroup sibling : children(group.getParentId())) {
			if (!sibling.getId().equals(group.getId()) && sibling.getName().equalsIgnoreCase(group.getName().trim())) {
				throw new BaseTeamsException("message.error.security.usergroup.duplicate", "A user group named " + group.getName() + " exists there");
			}
		}
	}

	private static void checkUnlocked(TeamsNumberIdentifier id, SecuritySession session) throws BaseTeamsException {
		String owner = locks().get(id.getTeamsNumberId());
		if (owner != null && !owner.equals(session.getUserId().asString())) {
			throw new BaseTeamsException("message.error.security.usergroup.locked", "User group " + id + " is locked by user " + owner);
		}
	}

	private static Set<String> userIds(Map<Long, Set<String>> map, TeamsNumberIdentifier id) {
		synchronized (map) {
			Set<String> ids = map.get(id.getTeamsNumberId());
			if (ids == null) map.put(id.getTeamsNumberId(), ids = new LinkedHashSet<String>());
			return ids;
		}
	}

	private static TeamsUser[] users(Map<Long, Set<String>> map, TeamsNumberIdentifier id) {
		List<TeamsUser> users = new ArrayList<TeamsUser>();
		synchronized (map) {
			for (String userId : userIds(map, id)) {
				if (UserServices.user(userId) != null) users.add(UserServices.user(userId));
			}
		}
		return users.toArray(new TeamsUser[users.size()]);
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

	/** The ids of the users of a group. */
	public static Set<String> members(Long groupId) {
		return userIds(members(), new TeamsNumberIdentifier(groupId));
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

}
