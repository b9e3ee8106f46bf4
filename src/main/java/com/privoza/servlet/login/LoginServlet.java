package com.privoza.servlet.login;

import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsSessionWatcher;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import ttsg_teams.admin.security.TSecCtx;

/** Sets up the web environment of a user who has just signed in. */
public class LoginServlet {

	/**
	 * Puts the session's watcher into the HTTP session, so that the user's server state is torn
	 * down when the HTTP session ends, and applies the locale the user chose.
	 */
	public static void setupTeamsWebEnv(HttpServletRequest request, TSecCtx ctx, Session session) {
		HttpSession httpSession = request.getSession();
		if (request.getLocale() != null) session.setLocale(request.getLocale());
		httpSession.setAttribute(Common.TEAMS_SESSION, new TeamsSessionWatcher(session));
	}
}
