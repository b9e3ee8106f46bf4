package com.eldanex.web.security.helper;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.UserGroup;
import com.eldanex.security.services.UserGroupServices;
import com.eldanex.web.security.UserGroupData;

import java.util.Arrays;

/** Reads and locks user groups for the pages. */
public class UserGroupHelper {

	/** A group's data; with withUsers also the users assigned to it. */
	public static UserGroupData retrieveUserGroupData(TeamsNumberIdentifier id, SecuritySession session, boolean withUsers,
			boolean withAdministrators, boolean withChildren) throws BaseTeamsException {
		UserGroup group = UserGroupServices.getInstance().retrieveUserGroup(id, session);
		UserGroupData data = new UserGroupData();
		data.setId(group.getId().asString());
		data.setName(group.getName());
		data.setDescription(group.getDescription());
		data.setPath(group.getPath());
		data.setParentId(group.getParentId());
		if (withUsers) data.setUsers(Arrays.asList(UserGroupServices.getInstance().retrieveUsersAssignedToUserGroup(id, session)));
		return data;
	}

	public static void lockUserGroup(String id, SecuritySession session) throws BaseTeamsException {
		UserGroupServices.getInstance().lockUserGroup(new TeamsNumberIdentifier(Long.valueOf(id)), session);
	}

	/** Ends the editing of a group: its lock is released. */
	public static void cancelUserGroup(String id, SecuritySession session) throws BaseTeamsException {
		UserGroupServices.getInstance().unlockUserGroup(new TeamsNumberIdentifier(Long.valueOf(id)), session);
	}
}
