/*
 * Cleanup hook that resets the user group tree hierarchy, if one was set, and then unlocks the
 * user group recorded in the HTTP session attribute "currentUserGroupStatus", using a
 * SecuritySession built from the session's context. The attribute is removed in a finally block
 * whether or not the unlock succeeds, and an unlock failure is rethrown as a RecoverableException.
 */
package com.eldanex.web.security.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.exception.RecoverableException;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.security.UserGroupHierarchy;
import com.eldanex.web.security.UserGroupStatus;
import com.eldanex.web.security.helper.UserGroupHelper;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsCleanup;

import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class UserGroupCleanup extends TeamsCleanup {
	
	private static final Log log = LogFactory.getLog(UserGroupCleanup.class);
	
	/**
	 * Optional; when null, cleanup skips the reset.
	 */
	private UserGroupHierarchy userGroupHierarchy;

	public UserGroupHierarchy getUserGroupHierarchy() {
		return userGroupHierarchy;
	}

	public void setUserGroupHierarchy(UserGroupHierarchy umGroupHierarchy) {
		this.userGroupHierarchy = umGroupHierarchy;
	}

	public UserGroupCleanup(String id) {
		super(id);
	}
	
	@Override
	public void cleanup(Session session, HttpSession httpSession) {

		//reset the tree user group hierarchy
		if (userGroupHierarchy != null) userGroupHierarchy.reset();
		
		UserGroupStatus userGroupStatus = (UserGroupStatus)httpSession.getAttribute("currentUserGroupStatus");
		// Without a recorded status there is nothing to unlock; the hierarchy reset above has
		// already run.
		if (userGroupStatus == null) {
			log.debug("skipping cleanup; userGroupStatus not found in session.");
			return;
		}
		String id = userGroupStatus.getId();
		try {
			UserGroupHelper.unlockUserGroup(id,new SecuritySession(session.getTSecCtx()));
		} 
		catch (BaseTeamsException error) {
			log.error("Error in unlock of User Group",error);
			// The original BaseTeamsException is only logged. Other runtime exceptions leave
			// unchanged, and the finally block removes the attribute in every case.
			throw new RecoverableException("Error in unlock of User Group");
		}
		finally {
			//reset the currentUserGroupStatus
			httpSession.removeAttribute("currentUserGroupStatus");
		}
	}

}
