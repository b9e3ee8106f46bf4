package com.privoza.servlet.common;

import com.eldanex.common.SystemProperty;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.role.RoleFeatureEnablement;
import com.eldanex.role.services.RoleServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.user.services.UserServices;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.TSecCtx;

/**
 * Paths and names shared by the servlets and views of the web admin, and the check of a user's
 * function enablement tokens. The tokens enabled for a session's role are read once and kept until
 * the session ends (removeCachesForUser).
 */
public class Common {

	private static final Log log = LogFactory.getLog(Common.class);

	/** Request attribute holding the Session, and session attribute holding its TeamsSessionWatcher. */
	public static final String TEAMS_SESSION = "teams_session";

	public static final String ADMIN_JSP = "/admin";
	public static final String COMMON_JSP = "/common";
	public static final String EDIT_JSP = "/edit";

	private static final Common instance = new Common();

	private static final Map<Integer, Set<String>> enabledTokens = new ConcurrentHashMap<Integer, Set<String>>();

	public static Common getInstance() {
		return instance;
	}

	/** True when the session's role does not have the token enabled, or when that can't be read. */
	public static boolean isTokenRestricted(SecuritySession securitySession, String token) {
		TSecCtx ctx = securitySession.getTSecCtx();
		Set<String> tokens = enabledTokens.get(ctx.getSessionId());
		if (tokens == null) {
			tokens = new HashSet<String>();
			try {
				for (RoleFeatureEnablement feature : RoleServices.getInstance().retrieveFeaturePermissions(
						UserServices.getInstance().retrieveTeamsUser(securitySession.getUserId(), securitySession).getRoleId(),
						securitySession)) {
					if (feature.isEnabled()) tokens.add(feature.getFeatureId().asString());
				}
			} catch (BaseTeamsException e) {
				log.error("Unable to read the function enablement tokens of user " + ctx.getUserId(), e);
				return true;
			}
			enabledTokens.put(ctx.getSessionId(), tokens);
		}
		return !tokens.contains(token);
	}

	public static boolean isRestricted(Session teamsSession, String token) {
		return isTokenRestricted(teamsSession.getSecuritySession(), token);
	}

	public static void removeCachesForUser(TSecCtx ctx) {
		enabledTokens.remove(ctx.getSessionId());
	}

	public String getAdminServletName() {
		return "Admin.do";
	}

	public String getEditServletName() {
		return "Edit.do";
	}

	/** Context-relative prefix of the servlet URLs. */
	public String getServletPath() {
		return "";
	}

	public String getJspPath() {
		return "/WEB-INF/jsp";
	}

	public String getAdminJspPath() {
		return getJspPath();
	}

	public String getDateFormat() {
		return "MM/dd/yyyy";
	}

	/** The server's home folder, with its logs and bin folders. */
	public String getTeamsBase() {
		return SystemProperty.getTeamsHome();
	}
}
