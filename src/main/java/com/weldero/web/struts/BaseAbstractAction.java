/*
 * Base Struts 2 action that subclasses reach through the no-argument execute(). That method
 * validates the web admin session stored in the HTTP session and its security session, and puts
 * the Eldanex session and security session on the request. It then calls the abstract
 * three-argument execute and turns its exceptions into results. The result is "no_session" when
 * the session is missing or rejected and "message" for other failures, with text in the "message"
 * request attribute. The static helpers extract the Eldanex session, security session and current
 * user from the HTTP session for use outside execute.
 */
package com.weldero.web.struts;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.exception.InvalidSecuritySessionException;
import com.eldanex.common.exception.NonRecoverableException;
import com.eldanex.common.exception.RecoverableException;
import com.eldanex.common.utils.LogUtils;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.session.services.AuthenticationServices;
import com.eldanex.user.UserIdentifier;
import com.privoza.servlet.admin.common.WebAdminSession;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.opensymphony.xwork2.ActionSupport;
import com.opensymphony.xwork2.ModelDriven;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts2.ServletActionContext;

import ttsg_teams.common.common.TeamsException;

public abstract class BaseAbstractAction extends ActionSupport implements ModelDriven<Object>
{
	protected static final long serialVersionUID = 1913530127496797122L;

	private static final Log log = LogFactory.getLog(BaseAbstractAction.class);
	
	private String actionUrl;
	public String getActionUrl() {
		return actionUrl;
	}
	public void setActionUrl(String actionUrl) {
		this.actionUrl = actionUrl;
	}
	
	/**
	 * Child classes must define their own execute method.
	 * @throws Exception
	 */
	public abstract String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response)
			throws Exception;

	/**
	 * checks valid web_admin_session
	 */
	public boolean isValidTEAMSSession(HttpSession httpSession)
	{
		// Holds the web admin session; it is cleared when authentication fails.
		WebAdminSession watcher = null;
		if (httpSession != null) 
		{
			watcher = (WebAdminSession) httpSession.getAttribute("web_admin_session");
			try 
			{
				if (watcher != null)
				{
					// If authentication throws, the whole HTTP session is invalidated so later
					// requests start without the stale web admin session.
					AuthenticationServices.getInstance().authenticateUserSession(watcher.getSession().getSecuritySession());
				}
			} 
			catch (BaseTeamsException e) 
			{
				httpSession.invalidate();
				watcher = null;
			}
		}
		// True only when the attribute exists, authentication did not throw, and a security
		// session is attached.
		if (watcher != null && watcher.getSession().getSecuritySession() != null)
		{
			return true;			
		}
		return false;
	}
	/**
	 * Authenticates the security session and delegates to the child class's
	 * execute method, mapping failures to the "no_session" or "message" result.
	 */
	public String execute() throws Exception
	{
		HttpServletRequest request = ServletActionContext.getRequest();
		HttpServletResponse response = ServletActionContext.getResponse();
		Session teamsSession = null;
		String action = null;
		SecuritySession securitySession = null;
		
		// getSession(false) does not create a session; a null here makes the session check fail
		// and yields "no_session".
		HttpSession httpSession = request.getSession(false);

		if(log.isDebugEnabled())
		{
			log.debug("HttpSession ID: " +  (httpSession != null ? httpSession.getId() : "null"));
		}
		
		log.debug(">>execute");

		if (log.isDebugEnabled()) {
			log.debug("perform start" + request.getRequestURI());
		}
		log.debug("Retreiving Eldanex and Security Sessions...");
		
		//check if valid web_admin_session
		if (isValidTEAMSSession(httpSession))
		{
			try
			{
				// This stores the Eldanex session and applies the locale, then the security
				// session is authenticated a second time after isValidTEAMSSession.
				teamsSession = getTeamsSession(httpSession, request);

				if (teamsSession == null)
				{
					// Thrown so that a null session goes through the same catch and "no_session"
					// result as a failed authentication.
					throw new TeamsException("Invalid or null Eldanex Session found.");
				}
				
				securitySession = getSecuritySession(teamsSession);
				
				if(securitySession == null)
				{
					throw new TeamsException("Invalid or null Security Session found.");
				}
				
				AuthenticationServices.getInstance().authenticateUserSession(securitySession);
			}
			catch (TeamsException xerr) 
			{
				log.error("Invalid or null Security or Eldanex Session found.", xerr);
				request.setAttribute("message", "This session is no longer valid. Please login again.");
				request.setAttribute("hide_header", new Boolean(true));
				action = "no_session";
			}
			catch (BaseTeamsException e) 
			{
				log.error("Invalid Security Session", e);
				request.setAttribute("message",	"This session is no longer valid. Please login again.");
				request.setAttribute("hide_header", new Boolean(true));
				action = "no_session";
			}
		}
		else
		{
			// Unlike the other "no_session" paths, this one sets no message or hide_header
			// attribute.
			action = "no_session";
		}

		// action is still null only if every session check passed.
		if (action == null) 
		{
			try 
			{
				log.debug("Setting up request for action to be executed...");
				// Attributes are set before the subclass runs so that it can read them from the
				// request.
				request = populateRequest(request, teamsSession, securitySession);
				action = execute(securitySession, request, response);
			} 
			catch (NonRecoverableException ne) 
			{
				log.error("NonRecoverableException found", ne);
				if (teamsSession != null) 
				{
					request.setAttribute("message", ne.getMessage());
					action = "message";
				}
				else
				{
					request.setAttribute("message",	"This session is no longer valid. Please login again.");
					request.setAttribute("hide_header", new Boolean(true));
					action = "no_session";
				}
			} 
			catch (RecoverableException re) 
			{
				// For RecoverableException the wrapped cause, not the exception itself, decides
				// whether the session is treated as expired.
				Throwable cause = re.getCause();
				if (cause instanceof InvalidSecuritySessionException) 
				{
					request.setAttribute("message",	"This session is no longer valid. Please login again.");
					request.setAttribute("hide_header", new Boolean(true));
					action = "no_session";
				} 
				else 
				{
					log.error("RecoverableException found", re);
					request.setAttribute("message", re.getMessage());
					action = "message";
				}
			}
			catch (BaseTeamsException bte) 
			{
				if (bte instanceof InvalidSecuritySessionException) 
				{
					request.setAttribute("message", "This session is no longer valid. Please login again.");
					request.setAttribute("hide_header", new Boolean(true));
					action = "no_session";
				} 
				else 
				{
					LogUtils.logException(bte);
					request.setAttribute("message", bte.getMessage());
					action = "message";
				}
			}
			catch (TeamsException te) {
				// TeamsException carries a BaseTeamsException, which is checked for the same
				// expired-session case.
				if (te.getBaseTeamsException() instanceof InvalidSecuritySessionException)
				{
					request.setAttribute("message", "This session is no longer valid. Please login again.");
					request.setAttribute("hide_header", new Boolean(true));
					action = "no_session";
				}
				else 
				{
					LogUtils.logException(te);
					request.setAttribute("message", te.getMessage());
					action = "message";
				}
			}
			catch (IOException ioe) 
			{
				log.error("IOException found", ioe);
				request.setAttribute("message", ioe.getMessage());
				action = "message";
			} 
			catch (Exception e) 
			{
				log.error("Exception found", e);
				request.setAttribute("message", e.getMessage());
				action = "message";
			}
		}
		else
		{
			// This early return skips the "<<execute" debug line.
			return action;
		}
		
		log.debug("<<execute");
		return action;
	}

	/**
	 * Sets commonly used request attributes.
	 * 
	 * @throws TeamsException
	 */
	private HttpServletRequest populateRequest(HttpServletRequest request, Session teamsSession, SecuritySession securitySession) throws TeamsException 
	{
		// Stored under the shared Common.TEAMS_SESSION key so that pages and subclasses can read
		// the Eldanex session from the request.
		request.setAttribute(Common.TEAMS_SESSION, teamsSession);
		request.setAttribute("securitySession", securitySession);
		return request;
	}

	/**
	 * Gets the Eldanex session from the web admin session, stores it in the
	 * HTTP session and applies the selected locale.
	 * 
	 * @throws TeamsException
	 */
	public static Session getTeamsSession(HttpSession httpSession, HttpServletRequest request) throws TeamsException 
	{
		Session session = null;

		if (httpSession != null) 
		{
			WebAdminSession watcher = (WebAdminSession) httpSession.getAttribute("web_admin_session");		
			if (watcher != null) 
			{
				session = watcher.getSession();
				// Each call also copies the Eldanex session into the HTTP session under this fixed
				// key.
				httpSession.setAttribute("com.privoza.servlet.common.Session", session);

				// Struts 2's i18n interceptor stores the user's chosen locale under this key;
				// without it the session's locale is left unchanged.
				Locale locale = (Locale) httpSession.getAttribute("WW_TRANS_I18N_LOCALE");
				if (locale != null) {
					session.setLocale(locale);
				}
			} 
			else 
			{
				log.debug("No TeamsSessionWatcher found in HttpSession");
			}
		}

		// Null when there is no HTTP session or it holds no web admin session.
		return session;
	}

	/**
	 * Gets the Eldanex session for the request's HTTP session.
	 * 
	 * @throws TeamsException
	 */
	public static Session getTeamsSession(HttpServletRequest request) throws TeamsException 
	{
		// getSession() creates a session if none exists. A new session holds no web admin session,
		// so the result is then null.
		HttpSession httpSession = request.getSession();
		return getTeamsSession(httpSession, request);
	}

	/**
	 * @throws NonRecoverableException
	 */
	protected static UserIdentifier getCurrentUser(SecuritySession securitySession) throws NonRecoverableException {
		// A null security session gives a null user instead of an exception.
		if(securitySession == null) {
			return null;
		}
		
		// return the UserId from the security Session object.
		return securitySession.getUserId();
	}
	
	/**
	 * @throws NonRecoverableException
	 */
	protected static String getCurrentUserId(SecuritySession securitySession) throws NonRecoverableException {
		if(securitySession == null) {
			return null;
		}
		
		return securitySession.getUserId().asString();
	}

	protected static SecuritySession getSecuritySession(Session teamsSession) 
	{
		if(teamsSession == null)
		{
			return null;
		}
		
		return teamsSession.getSecuritySession();
	}
	
	protected void setSessionAttribute(HttpServletRequest request, String attributeName, Object obj)
	{
		// getSession(false) creates no session, so with no session the attribute is silently
		// dropped.
		HttpSession session = request.getSession(false);
		if(session != null)
		{
			session.setAttribute(attributeName, obj);
		}
	}
	
	
}
