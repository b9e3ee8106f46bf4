/*
 * Gates each request the filter sees: a request whose HTTP session already holds an admin session
 * or a matching stored ticket passes straight down the chain, and any other request is logged in
 * by one of two routes. When the ALLOW_REMOTE_USER_LOGIN preference is Y, a user name taken from a
 * configured header or from the container creates a local session, and the request is forwarded to
 * its own path within the context. Otherwise a ticket from a cookie or request parameter is
 * validated, the session objects are stored, and the browser is redirected to the same URL. With
 * no ticket at all, the browser goes to the external login page instead. The HTTP session
 * attributes written here are what isAlreadyAuthenticated reads on the next request.
 */
package com.eldanex.web.filters.sso;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.net.HostnameUtils;
import com.eldanex.common.prefs.Preferences;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.session.services.AuthenticationServices;
import com.eldanex.security.session.services.LocalAuthenticationServices;
import com.eldanex.user.ClientApplication;
import com.eldanex.web.security.SecurityPolicyAdministratorsManager;
import com.eldanex.web.security.UserGroupAdministratorsManager;
import com.privoza.servlet.admin.common.WebAdminSession;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.login.LoginServlet;

import java.io.IOException;
import java.net.URLEncoder;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;

/**
 * Servlet Filter implementation class SingleSignOnFilter
 */

public class SingleSignOnFilter implements Filter {

	private static final Logger _logger = Logger
			.getLogger(SingleSignOnFilter.class);

	/**
	 * Kept from init so that loginAndForwardToEntryPoint can reach the servlet context, which
	 * means init must run before doFilter.
	 */
	private FilterConfig filterConfig = null;

	public static final String OTAG_TOKEN = "otagtoken";
	public static final String OTDS_TICKET = "otdsticket";
	/**
	 * Used both as a cookie name and as a request parameter name for the ticket posted back from
	 * the login page.
	 */
	public static final String OTDS_WEB_LOGIN_OTDS_TICKET = "OTDSTicket";
	public static final String DUP_OTDS_WEB_LOGIN_OTDS_TICKET = "DupOTDSTicket";
	/**
	 * HTTP session attribute holding the ticket chosen for validation. It is stored before
	 * validation, removed if validation throws a Teams exception, and compared with ticket cookies
	 * in isAlreadyAuthenticated.
	 */
	public static final String SESSION_CONTEXT_DUP_OTDS_WEB_LOGIN_OTDS_TICKET = "SessionContextDupOTDSTicket";
	/**
	 * These two request parameters are copied, URL-encoded, onto the login page redirect.
	 */
	public static final String OTDS_AUTH = "otdsauth";
	public static final String OTDS_AUTH_HANDLER = "authhandler";

	/**
	 * Default constructor.
	 */
	public SingleSignOnFilter() {
	}

	/**
	 * @see Filter#init(FilterConfig)
	 */
	public void init(FilterConfig config) throws ServletException {
		_logger.debug("-> init()");
		this.filterConfig = config;
	}

	/**
	 * @see Filter#destroy()
	 */
	public void destroy() {
		_logger.debug("-> destroy()");
	}

	/**
	 * @throws IOException
	 * @throws ServletException
	 * @see Filter#doFilter(ServletRequest, ServletResponse, FilterChain)
	 */
	public void doFilter(ServletRequest req, ServletResponse res,
			FilterChain filterChain) throws IOException, ServletException {

		_logger.debug("-> doFilter()");

		final HttpServletRequest request = (HttpServletRequest) req;
		final HttpServletResponse response = (HttpServletResponse) res;

		RequestDispatcher dispatcher = null;

		// Just continue when a user is already logged on.
		if (isAlreadyAuthenticated(request)) {
			filterChain.doFilter(req, res);
		} else {
			// The result is non-null only when a remote user was found and a dispatcher for the
			// request's own path was obtained; every ticket-route branch returns null.
			dispatcher = loginAndForwardToEntryPoint(request, response);

			if (dispatcher != null) {
				dispatcher.forward(req, res);
			} else if (!response.containsHeader("Location") && !response.isCommitted()) {
				filterChain.doFilter(req, res);
			}
		}

	}

	/**
	 * Determines if the request is associated with an already logged on user.
	 */
	private boolean isAlreadyAuthenticated(HttpServletRequest request) {
		boolean isAuthenticated = false;

		HttpSession httpSession = null;
		String cookieName = null;

		final Cookie[] cookies = request.getCookies();

		if (cookies != null) {
			for (Cookie cookie : cookies) {
				cookieName = cookie.getName();
				// A ticket cookie counts only when it carries the ticket this session validated.
				if ((cookieName.equals(DUP_OTDS_WEB_LOGIN_OTDS_TICKET)
						|| cookieName.equals(OTDS_TICKET))
						&& request.getSession(false) != null
						&& cookie.getValue().equals(request.getSession(false)
								.getAttribute(SESSION_CONTEXT_DUP_OTDS_WEB_LOGIN_OTDS_TICKET))) {
					isAuthenticated = true;
					break;
				}
			}
		}

		if (!isAuthenticated) {
			httpSession = request.getSession(false);
			if (httpSession != null) {
				// isNew() is true for a session the client has not yet joined, so such a session
				// never counts as logged in.
				if (httpSession.isNew() == false) {
					// && binds tighter than ||, so this reads as (ticket stored and no OTDSTicket
					// parameter) or (admin session present). A request that still carries the
					// ticket parameter is therefore treated as a fresh login unless
					// web_admin_session already exists.
					if (httpSession
							.getAttribute(SESSION_CONTEXT_DUP_OTDS_WEB_LOGIN_OTDS_TICKET) != null
							&& request
									.getParameter(OTDS_WEB_LOGIN_OTDS_TICKET) == null
							|| httpSession.getAttribute("web_admin_session") != null) {
						isAuthenticated = true;
					}
				}
			}
		}

		return isAuthenticated;

	}

	private RequestDispatcher loginAndForwardToEntryPoint(
			HttpServletRequest request, HttpServletResponse response)
			{
		String remoteUser = null;

		RequestDispatcher dispatcher = null;

		try {
			// getRemoteUser also builds and stores the session when it finds a user. If it throws,
			// remoteUser stays null and the ticket route below is taken.
			remoteUser = getRemoteUser(request);
		} catch (BaseTeamsException | TeamsException ex) {
			_logger.error("Failed to create Eldanex with Remote User: "
					+ remoteUser, ex);
		}

		if ((remoteUser != null) && (remoteUser.length() != 0)){
			try {
				// The dispatcher targets the request's own path, so the forward serves the
				// originally requested resource with the new session in place.
				dispatcher = filterConfig.getServletContext()
						.getRequestDispatcher(getEntryPointUrl(request));
			} catch (Exception e) {
				_logger.info("Error encountered when attempting to log user \""
						+ remoteUser + "\" in; " + e, e);
				dispatcher = null;
			}
		} else {

			String otdsBaseURL = Preferences.getPreference("OTDS",
					"GENERAL", "OTDS_BASE_URL");
			
			String otmmResourceId = Preferences.getPreference("OTDS",
					"GENERAL", "OTMM_RESOURCE_ID");
			
			Cookie[] cookies = request.getCookies();
			String otagToken = null;
			String otdsTicket = null;
			String webOTDSTicket = null;
			String postParameterOTDSTicket = null;
			boolean isWebAccess = false;
			boolean isOTDSWebLogin = false;
			String cookieName = null;
			
			if (cookies != null) {
				for (Cookie cookie : cookies) {
					cookieName = cookie.getName();
					switch (cookieName) {
					case OTAG_TOKEN:
						otagToken = cookie.getValue();
						break;
					case OTDS_TICKET:
						otdsTicket = cookie.getValue();
						break;
					case OTDS_WEB_LOGIN_OTDS_TICKET:
						webOTDSTicket = cookie.getValue();
						break;
					default:
						break;
					}
				}
				
				// The otagtoken and otdsticket cookies mark web access only together; either one
				// alone does not.
				if (otagToken != null && otdsTicket != null) {
					isWebAccess = true;
				}
			}
			
			postParameterOTDSTicket = request
					.getParameter(OTDS_WEB_LOGIN_OTDS_TICKET);

			// Without both cookies, a ticket must come from the OTDSTicket cookie or parameter. If
			// neither is present, the browser is sent to the login page and nothing else happens.
			if (!isWebAccess) {
				if (webOTDSTicket == null && postParameterOTDSTicket == null) {
					redirectToOTDSLoginPage(request, response, otdsBaseURL,
							otmmResourceId);
					return null;
				} else {
					isOTDSWebLogin = true;
				}
			}
			
			if (isWebAccess || isOTDSWebLogin) {
				String ticketToValidate = null;
				
				// Priority is the otdsticket cookie, then the OTDSTicket cookie, then the
				// OTDSTicket parameter. For example, a request with both the OTDSTicket cookie and
				// parameter validates the cookie value.
				if (otagToken != null && otdsTicket != null) {
					_logger.debug("Validate OTAG based SSO ticket");
					ticketToValidate = otdsTicket;
				} else if (webOTDSTicket != null) {
					_logger.debug("Validate the OTDS Login page ticket");
					ticketToValidate = webOTDSTicket;
				} else if (postParameterOTDSTicket != null) {
					_logger.debug("Validate the OTDS Login page SSO ticket using Post Parameter");
					ticketToValidate = postParameterOTDSTicket;
				}
				
				// Only the login-page route (isOTDSWebLogin) builds a session here; web access
				// takes the else branch and returns null.
				if (ticketToValidate != null && isOTDSWebLogin) {
					// getSession() creates the session if needed. The ticket is stored before
					// validation so that a later request whose ticket cookie matches it passes
					// isAlreadyAuthenticated.
					HttpSession httpSession = request.getSession();
					if (httpSession != null) {
						httpSession.setAttribute(
								SESSION_CONTEXT_DUP_OTDS_WEB_LOGIN_OTDS_TICKET,
								ticketToValidate);
					}

					final AuthenticationServices authenticationService = AuthenticationServices
							.getInstance();

					SecuritySession securitySession = null;

					try {
						// HostnameUtils derives host name and address from the forwarding headers
						// together with the connection's own values.
						String clientHost = HostnameUtils
								.getHostName(
										request.getHeader("X-Forwarded-Host"),
										request.getRemoteHost());

						String clientIpAddress = HostnameUtils.getIpAddress(
								request.getHeader("X-Forwarded-For"),
								request.getRemoteAddr());
						ClientApplication clientApplication = new ClientApplication(
								clientHost, clientIpAddress, null);

						securitySession = authenticationService
								.getSecuritySessionForWebApp(ticketToValidate,
										clientApplication);

						boolean isUserGroupAdmin = UserGroupAdministratorsManager
								.getInstance().isAdministrator(
										securitySession.getUserId().asString(),
										securitySession);

						boolean isSecurityPolicyAdmin = SecurityPolicyAdministratorsManager
								.getInstance().isAdministrator(
										securitySession.getUserId(),
										securitySession);

						boolean isRFTRestricted = Common.isTokenRestricted(
								securitySession, "ADMIN_APP:LOGIN");

						// A user is refused only when all four conditions hold: not a system
						// administrator, ADMIN_APP:LOGIN is restricted, not a user group admin and
						// not a security policy admin. Any one admin role lets a restricted user
						// in.
						if (!securitySession.isSystemAdministrator()
								&& isRFTRestricted && !isUserGroupAdmin
								&& !isSecurityPolicyAdmin) {
							_logger.debug("User is restricted from login by FET: ADMIN_APP:LOGIN"
									+ "or user might not be an security policy administrator or user group administrator");
							
							request.setAttribute("errMsgs", "You do not have Administration security access. See your Media Management Administrator.");
							request.setAttribute("LOGOUT", "Logout");
							// The forward commits the response, so doFilter does not continue the
							// chain after null is returned.
							forwardAction("Logout", request, response);
							return null;
						}
						
						final TSecCtx tSecCtx = securitySession.getTSecCtx();
						final Session session = new Session(securitySession,
								request.getRemoteAddr());
						// These two attributes match what getRemoteUser stores, and
						// web_admin_session is what lets the next request pass
						// isAlreadyAuthenticated.
						httpSession
								.setAttribute(
										"com.privoza.servlet.common.Session",
										session);

						LoginServlet.setupTeamsWebEnv(request, tSecCtx,
								session);
						final WebAdminSession adminSession = new WebAdminSession(
								tSecCtx);
						httpSession.setAttribute("web_admin_session",
								adminSession);
					} catch (BaseTeamsException ex) {
						httpSession.removeAttribute(SESSION_CONTEXT_DUP_OTDS_WEB_LOGIN_OTDS_TICKET);
						_logger.error(
								"Failed to create Eldanex Session from OTDS Ticket", ex);
					} catch (TeamsException e) {
						httpSession.removeAttribute(SESSION_CONTEXT_DUP_OTDS_WEB_LOGIN_OTDS_TICKET);
						_logger.error(
								"Failed to create Eldanex Session from OTDS Ticket", e);
					} catch (ServletException e) {
						_logger.error("Failed to logout Eldanex session"
								+ securitySession.getId(), e);
					} catch (IOException e) {
						_logger.error("Failed to logout Eldanex session"
								+ securitySession.getId(), e);
					}

					// Reached after success or after a caught failure. The browser reloads the
					// same URL with its query string, for example /app/page?x=1, so the next
					// request is checked against the session state just written, or, after a
					// failure, against a session without the stored ticket.
					try {
						String queryParams = request.getQueryString();
						if (queryParams != null) {
							queryParams = "?" + queryParams;
						} else {
							queryParams = "";
						}
						response.sendRedirect(request.getRequestURL()
								.toString() + queryParams);
						return null;
					} catch (IOException e) {
						e.printStackTrace();
						return null;
					}
				} else {
					return null;
				}
			} else {
				return null;
			}
		}

		return dispatcher;
	}

	/**
	 * Strips the context path from the request URI. For example, URI /app/admin/home with context
	 * /app gives /admin/home, the context-relative form that the servlet context's
	 * getRequestDispatcher expects.
	 */
	private String getEntryPointUrl(HttpServletRequest request) {

		StringBuilder entryUrl = null;

		if (request.getRequestURL() != null) {

			entryUrl = new StringBuilder(request.getRequestURI().substring(
					request.getContextPath().length(),
					request.getRequestURI().length()));
		}

		return entryUrl.toString();
	}

	/**
	 * Returns null without touching the session unless ALLOW_REMOTE_USER_LOGIN is Y, in any case.
	 * The name comes from the header named by REMOTE_USER_TOKEN_NAME when that preference is not
	 * blank, otherwise from the container's remote user.
	 */
	private String getRemoteUser(HttpServletRequest request)
			throws BaseTeamsException, TeamsException {
		String remoteUser = null;
		String isRemoteHeaderEnabled = Preferences.getPreference("SECURITY",
				"SERVER", "ALLOW_REMOTE_USER_LOGIN");
		if (null != isRemoteHeaderEnabled
				&& "Y".equalsIgnoreCase(isRemoteHeaderEnabled)) {
			_logger.trace("getRemoteUser>>");
			String custRemoteHeader = Preferences.getPreference("SECURITY",
					"SERVER", "REMOTE_USER_TOKEN_NAME");
			
			if (StringUtils.isNotBlank(custRemoteHeader))
				remoteUser = request.getHeader(custRemoteHeader);
			else
				remoteUser = request.getRemoteUser();

			if (remoteUser != null && !"".equalsIgnoreCase(remoteUser)) {
				// A non-empty name gets a local security session. Its Session and WebAdminSession
				// are stored under the same attributes the ticket route writes, so later requests
				// pass isAlreadyAuthenticated.
				final SecuritySession securitySession = LocalAuthenticationServices
						.getInstance().createLocalSession(remoteUser);
				HttpSession httpSession = request.getSession();
				final TSecCtx tSecCtx = securitySession.getTSecCtx();
				final Session session = new Session(securitySession,
						request.getRemoteAddr());
				httpSession.setAttribute(
						"com.privoza.servlet.common.Session", session);

				LoginServlet.setupTeamsWebEnv(request, tSecCtx, session);
				final WebAdminSession adminSession = new WebAdminSession(tSecCtx);
				httpSession.setAttribute("web_admin_session", adminSession);
			
			} else {
				// Also reached for an empty name, which is still returned; the caller treats an
				// empty name like no user.
				_logger.error("Remote User Token " + custRemoteHeader
						+ "Set in TResource not present in HTTP HEADER");
			}

			_logger.trace("<<getRemoteUser");
		}
		return remoteUser;
	}

	private void redirectToOTDSLoginPage(HttpServletRequest request,
			HttpServletResponse response, String otdsBaseURL,
			String otmmResourceId) {

		String queryParams;
		String otdsAuth;
		String otdsAuthHandler;

		try {

			queryParams = request.getQueryString();

			if (queryParams != null) {
				queryParams = "?" + queryParams;
			} else {
				queryParams = "";
			}

			otdsAuth = request.getParameter(OTDS_AUTH);
			otdsAuthHandler = request.getParameter(OTDS_AUTH_HANDLER);

			StringBuffer otdsParams = new StringBuffer();

			if (StringUtils.isNotBlank(otdsAuth)) {
				otdsParams.append(OTDS_AUTH).append("=").append(URLEncoder.encode(otdsAuth, "UTF-8"))
						.append("&");
			}

			if (StringUtils.isNotBlank(otdsAuthHandler)) {
				otdsParams.append(OTDS_AUTH_HANDLER).append("=")
						.append(URLEncoder.encode(otdsAuthHandler, "UTF-8")).append("&");
			}

			response.sendRedirect(otdsBaseURL + "/otdsws/login?"
					+ otdsParams.toString() + "PostTicket=true&RFA="
					+ otmmResourceId
					+ URLEncoder.encode(":" + request.getRequestURL().toString() + queryParams,
							"UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Forward the request to the given action by building the admin servlet
	 * URL string for it.
	 * 
	 * @throws IOException
	 * @throws ServletException
	 */
	protected void forwardAction(final String nextAction,
			final HttpServletRequest request, final HttpServletResponse response)
			throws ServletException, IOException {
		// Builds /<admin servlet name>?action=<nextAction>, for example action=Logout. Request
		// attributes such as errMsgs and LOGOUT set before the call travel with the forwarded
		// request.
		final String servletURL = new StringBuffer(300).append('/')
				.append(Common.getInstance().getAdminServletName())
				.append('?').append("action").append('=').append(nextAction)
				.toString();

		if (_logger.isDebugEnabled()) {
			_logger.debug("SingleSignOnFilter::forwardAction - forwarding to URL " + servletURL);
		}

		final RequestDispatcher rd = request.getRequestDispatcher(servletURL);
		rd.forward(request, response);
	}

}
