/*
 * Cleanup hook that resets the user group tree hierarchy, if one was set, and then unlocks the
 * security policy recorded in the HTTP session attribute "currentSecurityPolicyStatus", using a
 * SecuritySession built from the session's context. The attribute is removed in a finally block
 * whether the unlock succeeds or fails, and an unlock failure is rethrown as a
 * RecoverableException.
 */
package com.eldanex.web.security.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.exception.RecoverableException;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.security.SecurityPolicyStatus;
import com.eldanex.web.security.UserGroupHierarchy;
import com.eldanex.web.security.helper.SecurityPolicyHelper;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsCleanup;

import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SecurityPolicyCleanup extends TeamsCleanup {

	private static final Log log = LogFactory.getLog(SecurityPolicyCleanup.class);

	public SecurityPolicyCleanup(String id) {
		super(id);
	}
	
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

	@Override
	public void cleanup(Session session, HttpSession httpSession) {

		// reset the tree user group hierarchy
		if (userGroupHierarchy != null) userGroupHierarchy.reset();
		
		SecurityPolicyStatus securityPolicyStatus = (SecurityPolicyStatus)httpSession.getAttribute("currentSecurityPolicyStatus");
		// Without a recorded status there is nothing to unlock; the hierarchy reset above has
		// already run.
		if (securityPolicyStatus == null) {
			log.debug("skipping cleanup; securityPolicyStatus not found in session.");
			return;
		}
		
		String id = securityPolicyStatus.getSecurityPolicyId();
		try {
			// Passes false, the same flag the permissions action uses after a successful save.
			SecurityPolicyHelper.unlockSecurityPolicy(id, false, new SecuritySession(session.getTSecCtx()));
		} 
		catch (BaseTeamsException error) {
			log.error("Error in unlock of Security Policy",error);
			// The original BaseTeamsException is only logged. Other runtime exceptions leave
			// unchanged, but the attribute is still removed by the finally block.
			throw new RecoverableException("Error in unlock of Security Policy");
		}
		finally {
			//reset the currentSecurityPolicyStatus
			httpSession.removeAttribute("currentSecurityPolicyStatus");
		}
		
	}
}
