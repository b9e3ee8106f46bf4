/*
 * Form bean for a user group page. userGroupData starts as an empty UserGroupData, so posted
 * "userGroupData.*" fields have an object to fill. The other fields hold the result of the
 * administer check and the directory search: the domains, the groups found and a map of existing
 * mappings.
 */
package com.eldanex.web.security.form;

import com.eldanex.security.UserGroup;
import com.eldanex.web.security.UserGroupData;
import com.eldanex.web.struts.BaseActionForm;
import java.util.List;
import java.util.Map;

/** A user group page: the group, whether the user may administer it, and the external directory search. */
public class UserGroupForm extends BaseActionForm {

	private static final long serialVersionUID = 1L;

	private UserGroupData userGroupData = new UserGroupData();
	/**
	 * False by default, so the page treats the user as unable to administer until an action sets
	 * it.
	 */
	private boolean canAdminister;
	/**
	 * A string id; UserGroupHelper.createUserGroup parses a parent id and throws
	 * BaseTeamsException if it is blank or not numeric.
	 */
	private String parentId;
	private List<UserGroup> otdsGroups;
	private Map<String, String> otmmToOtdsGroupMap;
	private List<String> otdsDomainName;
	/**
	 * Separate from the mapping inside userGroupData; UserGroupHelper builds the group only from
	 * the one inside userGroupData.
	 */
	private String otdsGroupMapping;

	public UserGroupData getUserGroupData() {
		return userGroupData;
	}

	public void setUserGroupData(UserGroupData userGroupData) {
		this.userGroupData = userGroupData;
	}

	public boolean isCanAdminister() {
		return canAdminister;
	}

	public void setCanAdminister(boolean canAdminister) {
		this.canAdminister = canAdminister;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public List<UserGroup> getOtdsGroups() {
		return otdsGroups;
	}

	public void setOtdsGroups(List<UserGroup> otdsGroups) {
		this.otdsGroups = otdsGroups;
	}

	public Map<String, String> getOtmmToOtdsGroupMap() {
		return otmmToOtdsGroupMap;
	}

	public void setOtmmToOtdsGroupMap(Map<String, String> otmmToOtdsGroupMap) {
		this.otmmToOtdsGroupMap = otmmToOtdsGroupMap;
	}

	public List<String> getOtdsDomainName() {
		return otdsDomainName;
	}

	public void setOtdsDomainName(List<String> otdsDomainName) {
		this.otdsDomainName = otdsDomainName;
	}

	public String getOtdsGroupMapping() {
		return otdsGroupMapping;
	}

	public void setOtdsGroupMapping(String otdsGroupMapping) {
		this.otdsGroupMapping = otdsGroupMapping;
	}
}
