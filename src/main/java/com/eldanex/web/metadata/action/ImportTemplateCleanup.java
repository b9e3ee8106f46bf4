package com.eldanex.web.metadata.action;

import com.eldanex.web.security.UserGroupHierarchy;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsCleanup;

import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Provides a cleanup method to clear the import template artifacts in the session.
 * 
 * Get and set methods are provided for all members of this class.
 *
 */
public class ImportTemplateCleanup extends TeamsCleanup {

	private static final Log log = LogFactory.getLog(ImportTemplateCleanup.class);
	private UserGroupHierarchy userGroupHierarchy;
	
	public ImportTemplateCleanup(String id) {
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
		// The hierarchy is null unless set through the setter. In that case only the session
		// attributes are cleared.
		if (userGroupHierarchy != null)
			userGroupHierarchy.reset();
		
		// Removes the selections kept by UserGroupImportTemplateAction and its viewOnly flag,
		// which would otherwise keep that action in view-only mode.
		if (httpSession.getAttribute("importTemplateSelectedUserGroups") != null)
			httpSession.removeAttribute("importTemplateSelectedUserGroups");
		
		if (httpSession.getAttribute("viewOnly") != null)
			httpSession.removeAttribute("viewOnly");
	}
}
