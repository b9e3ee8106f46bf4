package com.eldanex.web.cache;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.session.services.AuthenticationServices;
import com.eldanex.user.ClientSession;
import com.eldanex.user.services.UserServices;
import com.privoza.servlet.common.Common;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.TSecCtx;

/**
 * Clears the caches that this web client keeps for the signed-in sessions (the function
 * enablement tokens read per session), so they are read again from the server.
 */
public class WebClientLegacyCacheCleaner {

	private static final Log log = LogFactory.getLog(WebClientLegacyCacheCleaner.class);

	public static void clearLocalLegacyCaches() {
		SecuritySession internal = null;
		try {
			internal = AuthenticationServices.getInstance().createInternalServerSession();
			try {
				for (ClientSession session : UserServices.getInstance().retrieveAllClientSessions(internal)) {
					Common.removeCachesForUser(new TSecCtx(session.getUser().getUserId().asString(), (int) session.getSessionId(), false));
				}
			} finally {
				AuthenticationServices.getInstance().logout(internal);
			}
		} catch (BaseTeamsException e) {
			log.warn("Can't clear the web client caches: " + e.getMessage());
		}
	}
}
