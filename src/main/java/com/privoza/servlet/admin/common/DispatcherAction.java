package com.privoza.servlet.admin.common;

import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.login.LoginServlet;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;
import com.eldanex.security.SecuritySession;

/**
 * An action of the dispatcher servlet, created by name for each request. It runs the request and
 * ends it by forwarding to a view (forwardToJsp) or to another action (forwardAction).
 */
public abstract class DispatcherAction {

	private static final Log log = LogFactory.getLog(DispatcherAction.class);

	protected abstract void executeAction(HttpServletRequest req, HttpServletResponse resp, String action)
			throws ServletException, IOException;

	/** The web admin session of the request, or null when there is none. */
	protected WebAdminSession getWebAdminSession(HttpServletRequest req) {
		HttpSession session = req.getSession(false);
		try {
			return session == null ? null : (WebAdminSession) session.getAttribute(DispatcherServlet.WEB_ADMIN_SESSION);
		} catch (IllegalStateException invalidated) {
			return null;
		}
	}

	protected TSecCtx getSecurityContext(HttpServletRequest req) {
		WebAdminSession webAdminSession = getWebAdminSession(req);
		return webAdminSession == null ? null : webAdminSession.getSecurityCtx();
	}

	/** Signs the security context into the HTTP session as its web admin session. */
	protected void createWebAdminSession(HttpServletRequest req, TSecCtx ctx) throws TeamsException {
		HttpSession httpSession = req.getSession();
		Session session = new Session(new SecuritySession(ctx), req.getRemoteAddr());
		httpSession.setAttribute(Session.class.getName(), session);
		LoginServlet.setupTeamsWebEnv(req, ctx, session);
		httpSession.setAttribute(DispatcherServlet.WEB_ADMIN_SESSION, new WebAdminSession(ctx));
	}

	protected void setErrorMessage(HttpServletRequest req, String message) {
		req.setAttribute("errMsgs", message);
	}

	protected void setInfoMessage(HttpServletRequest req, String message) {
		req.setAttribute("infoMsgs", message);
	}

	/** Forwards to the view that the dispatcher's display map names for the key. */
	protected void forwardToJsp(String key, HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		String jspFile = Common.getInstance().getAdminJspPath() + Common.ADMIN_JSP + "/" + DispatcherServlet.getJspFile(key);
		log.debug("DispatcherAction::forwardToJsp - forwarding to JSP " + jspFile);
		RequestDispatcher rd = req.getRequestDispatcher(jspFile);
		rd.forward(req, resp);
	}

	/** Forwards to another action of the dispatcher servlet. */
	protected void forwardAction(String nextAction, HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		String servletURL = "/" + Common.getInstance().getAdminServletName() + "?action=" + nextAction;
		log.debug("DispatcherAction::forwardAction - forwarding to URL " + servletURL);
		req.getRequestDispatcher(servletURL).forward(req, resp);
	}
}
