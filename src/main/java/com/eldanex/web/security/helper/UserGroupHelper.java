/*
 * Turns page values into server calls for user groups, their members, administrators, field
 * restrictions and directory group mappings. String ids go through id(), which trims and parses
 * them and turns any failure into BaseTeamsException with the invalid-id key; SecurityPolicyHelper
 * imports the same method. UserGroupData is filled from the UserGroup plus separate calls for
 * parentage, administrators and, on request, members and restrictions. userGroup() builds the
 * UserGroup sent on create and save.
 */
package com.eldanex.web.security.helper;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.UserGroup;
import com.eldanex.security.field.FieldRestriction;
import com.eldanex.security.field.services.FieldRestrictionServices;
import com.eldanex.security.services.UserGroupServices;
import com.eldanex.user.UserIdentifier;
import com.eldanex.web.security.UserGroupData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The user group pages' calls to the server, in the terms of the pages (string ids, UserGroupData). */
public class UserGroupHelper {

	/** The group with its path, parentage and administrators, and with its members when withUsers. */
	public static UserGroupData retrieveUserGroupData(String userGroupId, boolean withUsers, SecuritySession securitySession)
			throws BaseTeamsException {
		UserGroupServices services = UserGroupServices.getInstance();
		// The string id is parsed once here. The administrator and member calls then use
		// group.getId() from the server's reply.
		UserGroup group = services.retrieveUserGroup(id(userGroupId), securitySession);
		UserGroupData data = new UserGroupData();
		data.setId(group.getId().asString());
		data.setName(group.getName());
		data.setDescription(group.getDescription());
		data.setPath(group.getPath());
		data.setParentId(group.getParentId());
		// The directory group is copied as the server holds it; userGroup() trims it on the way
		// back.
		data.setOtdsGroupMapping(group.getDirectoryGroup());
		// A separate server call that re-parses the same id; the tree uses this list to open every
		// ancestor.
		data.setParentage(retrieveParentage(userGroupId, securitySession));
		data.setAdministrators(Arrays.asList(services.retrieveUserGroupAdministrators(group.getId(), securitySession)));
		// Without withUsers the list stays the empty default from UserGroupData.
		if (withUsers) data.setUsers(Arrays.asList(services.retrieveUsersAssignedToUserGroup(group.getId(), securitySession)));
		return data;
	}

	public static UserGroupData retrieveUserGroupData(String userGroupId, SecuritySession securitySession, boolean withUsers,
			boolean withRestrictions, boolean withParentage) throws BaseTeamsException {
		UserGroupData data = retrieveUserGroupData(userGroupId, withUsers, securitySession);
		// Restrictions come from a separate service and are fetched only when withRestrictions is
		// set.
		if (withRestrictions) data.setFieldRestriction(FieldRestrictionServices.getInstance().getFieldRestrictionsForUserGroup(id(userGroupId), securitySession));
		return data;
	}

	public static UserGroupData retrieveUserGroupData(TeamsNumberIdentifier userGroupId, SecuritySession securitySession,
			boolean withUsers, boolean withRestrictions, boolean withParentage) throws BaseTeamsException {
		return retrieveUserGroupData(userGroupId.asString(), securitySession, withUsers, withRestrictions, withParentage);
	}

	/** The data of each UserGroup of the list. */
	public static List<UserGroupData> retrieveUserGroupData(List<?> userGroups, SecuritySession securitySession, boolean withUsers,
			boolean withRestrictions, boolean withParentage) throws BaseTeamsException {
		List<UserGroupData> data = new ArrayList<UserGroupData>();
		// Each element must be a UserGroup, or the cast throws ClassCastException. Each group
		// costs its own set of server calls, and an empty input gives an empty list.
		for (Object group : userGroups) data.add(retrieveUserGroupData(((UserGroup) group).getId().asString(), securitySession, withUsers, withRestrictions, withParentage));
		return data;
	}

	/** A system administrator administers every group; another user the groups below one it is an administrator of. */
	public static boolean canCurrentUserAdministerUserGroup(String userId, Long userGroupId, SecuritySession securitySession)
			throws BaseTeamsException {
		// System administrators return before any server call.
		if (securitySession.isSystemAdministrator()) return true;
		// userGroupId must not be null, since toString() is called on it. For example, with
		// parentage {1, 5, 9}, a user who administers group 5 gets true; a user who administers
		// only group 7 gets false.
		List<String> parentage = Arrays.asList(retrieveParentage(userGroupId.toString(), securitySession));
		// Administered ids are compared as strings against the parentage ids, stopping at the
		// first match.
		for (TeamsNumberIdentifier id : UserGroupServices.getInstance().retrieveUserGroupsAdministeredByUser(new UserIdentifier(userId), securitySession)) {
			if (parentage.contains(id.asString())) return true;
		}
		return false;
	}

	/** The ids from the root down to the group. */
	public static String[] retrieveParentage(String userGroupId, SecuritySession securitySession) throws BaseTeamsException {
		// Keeps the server's order; an empty array from the server gives an empty result.
		UserGroup[] groups = UserGroupServices.getInstance().retrieveUserGroupParentage(id(userGroupId), securitySession);
		String[] ids = new String[groups.length];
		for (int i = 0; i < groups.length; i++) ids[i] = groups[i].getId().asString();
		return ids;
	}

	public static void lockUserGroup(String userGroupId, SecuritySession securitySession) throws BaseTeamsException {
		UserGroupServices.getInstance().lockUserGroup(id(userGroupId), securitySession);
	}

	/** Drops the changes being made: releases the lock. */
	public static void cancelUserGroup(String userGroupId, SecuritySession securitySession) throws BaseTeamsException {
		// Same as unlockUserGroup: a null id does nothing, and a blank one throws through id().
		unlockUserGroup(userGroupId, securitySession);
	}

	public static void unlockUserGroup(String userGroupId, SecuritySession securitySession) throws BaseTeamsException {
		if (userGroupId != null) UserGroupServices.getInstance().unlockUserGroup(id(userGroupId), securitySession);
	}

	/** Creates the group under the parent; the data gets the new id. */
	public static TeamsNumberIdentifier createUserGroup(String parentId, UserGroupData userGroupData, String currentUserId,
			SecuritySession securitySession) throws BaseTeamsException {
		UserGroup group = userGroup(userGroupData);
		// A null, blank or non-numeric parentId throws BaseTeamsException from id() before the
		// create call.
		group.setParentId(id(parentId));
		TeamsNumberIdentifier id = UserGroupServices.getInstance().createUserGroup(group, securitySession);
		// The data is given the new id so later calls made with it target the created group.
		userGroupData.setId(id.asString());
		return id;
	}

	public static void addUserGroupAdministrator(TeamsNumberIdentifier userGroupId, String userId, UserGroupData userGroupData,
			SecuritySession securitySession) throws BaseTeamsException {
		// Wraps the user in a one-element array; a null userId throws NullPointerException when
		// trimmed.
		addUserGroupAdministrators(userGroupId.asString(), new String[] { userId }, securitySession);
	}

	/** Gives the group the restrictions selected in the data. */
	public static void applySelectedFieldsRestrictions(UserGroupData userGroupData, SecuritySession securitySession) throws BaseTeamsException {
		// A null selection becomes an empty array, so the call sends no restriction ids.
		String[] selected = userGroupData.getSelectedfieldRestriction() == null ? new String[0] : userGroupData.getSelectedfieldRestriction();
		TeamsNumberIdentifier[] ids = new TeamsNumberIdentifier[selected.length];
		// Any non-numeric id fails the whole call before the server is reached.
		for (int i = 0; i < selected.length; i++) ids[i] = id(selected[i]);
		FieldRestrictionServices.getInstance().setFieldRestrictionsForUserGroup(id(userGroupData.getId()), ids, securitySession);
	}

	/** The restrictions selected in the data together with every restriction of the parent, which a group can't drop. */
	public static String[] assignAllParentRestriction(UserGroupData userGroupData, String parentId, SecuritySession securitySession)
			throws BaseTeamsException {
		// A LinkedHashSet puts the selected ids first, in order, and adds parent ids not already
		// there. For example, selected {3, 4} and parent restrictions {4, 6} give {3, 4, 6}.
		Set<String> ids = new LinkedHashSet<String>();
		if (userGroupData.getSelectedfieldRestriction() != null) ids.addAll(Arrays.asList(userGroupData.getSelectedfieldRestriction()));
		// A null or empty parentId returns only the selection.
		if (parentId != null && !parentId.isEmpty()) {
			for (FieldRestriction restriction : FieldRestrictionServices.getInstance().getFieldRestrictionsForUserGroup(id(parentId), securitySession)) {
				ids.add(restriction.getId().asString());
			}
		}
		return ids.toArray(new String[ids.size()]);
	}

	public static void saveUserGroup(UserGroupData userGroupData, SecuritySession securitySession) throws BaseTeamsException {
		UserGroup group = userGroup(userGroupData);
		// The id comes from the data, since userGroup() does not copy it.
		group.setId(id(userGroupData.getId()));
		UserGroupServices.getInstance().updateUserGroup(group, securitySession);
	}

	public static void deleteUserGroup(String userGroupId, SecuritySession securitySession) throws BaseTeamsException {
		UserGroupServices.getInstance().deleteUserGroup(id(userGroupId), securitySession);
	}

	public static void addUserGroupUsers(String userGroupId, String[] userIds, SecuritySession securitySession) throws BaseTeamsException {
		// userIds() rejects a null or empty selection with the no-user-selected message before the
		// group id is parsed.
		UserGroupServices.getInstance().addUsersToUserGroup(id(userGroupId), userIds(userIds), securitySession);
	}

	public static void removeUserGroupUser(String userGroupId, String userId, SecuritySession securitySession) throws BaseTeamsException {
		UserGroupServices.getInstance().removeUserFromUserGroup(id(userGroupId), new UserIdentifier(userId), securitySession);
	}

	public static void addUserGroupAdministrators(String userGroupId, String[] userIds, SecuritySession securitySession)
			throws BaseTeamsException {
		UserGroupServices.getInstance().addUserGroupAdministrators(id(userGroupId), userIds(userIds), securitySession);
	}

	public static void removeUserGroupAdministrator(String userGroupId, String userId, SecuritySession securitySession)
			throws BaseTeamsException {
		UserGroupServices.getInstance().removeUserGroupAdministrator(id(userGroupId), new UserIdentifier(userId), securitySession);
	}

	/** The partitions of the external directory. */
	public static List<String> retrieveConfiguredOtdsDomains(SecuritySession securitySession) throws BaseTeamsException {
		return UserGroupServices.getInstance().retrieveConfiguredOtdsDomains(securitySession);
	}

	/** The directory groups matching the filter, from the given index on. */
	public static List<UserGroup> retrieveUserGroupsFromOtdsWithFilter(String filter, int start, SecuritySession securitySession)
			throws BaseTeamsException {
		List<UserGroup> groups = UserGroupServices.getInstance().retrieveUserGroupsFromOtdsWithFilter(filter, securitySession);
		// Paging is by start index only, and the result is a view over the service's list. For
		// example, with 25 groups, start 20 gives 5 and start 30 gives none, since the start is
		// capped at the size. A negative start makes subList throw IndexOutOfBoundsException.
		return groups.subList(Math.min(start, groups.size()), groups.size());
	}

	/** The partition's directory groups that user groups take: directory group to user group path. */
	public static Map<String, String> retrieveUserGroupsMappingInfoForDomain(String partition, SecuritySession securitySession)
			throws BaseTeamsException {
		return UserGroupServices.getInstance().retrieveUserGroupsMappingInfoForDomain(partition, securitySession);
	}

	private static UserGroup userGroup(UserGroupData userGroupData) {
		UserGroup group = new UserGroup();
		// The name is trimmed and a null name stays null; the description is sent as posted.
		group.setName(userGroupData.getName() == null ? null : userGroupData.getName().trim());
		group.setDescription(userGroupData.getDescription());
		String mapping = userGroupData.getOtdsGroupMapping();
		// A blank mapping becomes null, and any other is trimmed; for example, "  " gives null and
		// " sales@users " gives "sales@users".
		group.setDirectoryGroup(mapping == null || mapping.trim().isEmpty() ? null : mapping.trim());
		return group;
	}

	private static UserIdentifier[] userIds(String[] ids) throws BaseTeamsException {
		// Same check and message key as SecurityPolicyHelper.addSecurityPolicyAdministrators.
		if (ids == null || ids.length == 0) throw new BaseTeamsException("message.error.security.nouserselected", "No user selected");
		UserIdentifier[] userIds = new UserIdentifier[ids.length];
		// Each entry is trimmed, so a null entry throws NullPointerException.
		for (int i = 0; i < ids.length; i++) userIds[i] = new UserIdentifier(ids[i].trim());
		return userIds;
	}

	/**
	 * Package-private and static so SecurityPolicyHelper can import it statically.
	 */
	static TeamsNumberIdentifier id(String id) throws BaseTeamsException {
		try {
			// Trims before parsing, so " 42 " gives 42.
			return new TeamsNumberIdentifier(Long.valueOf(id.trim()));
		} catch (RuntimeException e) {
			throw new BaseTeamsException("message.error.security.invalidid", "Not an id: " + id, e);
		}
	}
}
