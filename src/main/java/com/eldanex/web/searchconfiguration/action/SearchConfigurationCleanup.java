package com.eldanex.web.searchconfiguration.action;

import com.eldanex.web.security.UserGroupHierarchy;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsCleanup;

import javax.servlet.http.HttpSession;

/**
 * Resets the user group hierarchy of the search configuration pages on cleanup and removes their
 * editing state from the HTTP session.
 */
public class SearchConfigurationCleanup extends TeamsCleanup {

	private UserGroupHierarchy userGroupHierarchy;

	public SearchConfigurationCleanup(String id) {
		super(id);
	}

	public UserGroupHierarchy getUserGroupHierarchy() {
		return userGroupHierarchy;
	}

	public void setUserGroupHierarchy(UserGroupHierarchy userGroupHierarchy) {
		this.userGroupHierarchy = userGroupHierarchy;
	}

	@Override
	public void cleanup(Session session, HttpSession httpSession) {
		if (userGroupHierarchy != null) {
			userGroupHierarchy.reset();
		}
		httpSession.removeAttribute("candidateSearchFields");
		httpSession.removeAttribute("fixedSearchFields");
		httpSession.removeAttribute("facetConfigurations");
		httpSession.removeAttribute("viewOnly");
	}
}
