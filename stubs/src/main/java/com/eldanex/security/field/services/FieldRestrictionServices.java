package com.eldanex.security.field.services;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.field.FieldRestriction;
import com.eldanex.security.services.UserGroupServices;
import com.eldanex.standin.Store;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the backend server: field restrictions, from the seed rows "fieldrestriction id=N;name=..";
 * the ones each user group has are in the store's map "userGroupFieldRestrictions" (group number to ids).
 */
public class FieldRestrictionServices {

	private static final FieldRestrictionServices instance = new FieldRestrictionServices();

	public static FieldRestrictionServices getInstance() {
		return instance;
	}

	public List<FieldRestriction> getAllFieldRestrictions(SecuritySession session) throws BaseTeamsException {
		List<FieldRestriction> all = new ArrayList<FieldRestriction>();
		for (Map<String, String> row : Store.seedRows("fieldrestriction")) {
			all.add(new FieldRestriction(new TeamsNumberIdentifier(Long.valueOf(row.get("id"))), row.get("name")));
		}
		return all;
	}

	public List<FieldRestriction> getFieldRestrictionsForUserGroup(TeamsNumberIdentifier userGroupId, SecuritySession session)
			throws BaseTeamsException {
		Set<Long> ids = restrictions().get(userGroupId.getTeamsNumberId());
		List<FieldRestriction> assigned = new ArrayList<FieldRestriction>();
		for (FieldRestriction restriction : getAllFieldRestrictions(session)) {
			if (ids != null && ids.contains(restriction.getId().getTeamsNumberId())) assigned.add(restriction);
		}
		return assigned;
	}

	/** Gives the group exactly these restrictions. */
	public void setFieldRestrictionsForUserGroup(TeamsNumberIdentifier userGroupId, TeamsNumberIdentifier[] restrictionIds,
			SecuritySession session) throws BaseTeamsException {
		UserGroupServices.getInstance().retrieveUserGroup(userGroupId, session);
		Set<Long> ids = new LinkedHashSet<Long>();
		for (TeamsNumberIdentifier id : restrictionIds) ids.add(id.getTeamsNumberId());
		restrictions().put(userGroupId.getTeamsNumberId(), ids);
	}

	private static Map<Long, Set<Long>> restrictions() {
		return Store.map("userGroupFieldRestrictions");
	}
}
