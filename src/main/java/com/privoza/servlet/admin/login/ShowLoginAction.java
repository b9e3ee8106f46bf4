/*
 * Decides where a login page request leads: the welcome page, the login JSP, a Logout forward, or
 * a redirect away from the application. The logout URL is always built first, but it is used only
 * when there is no admin session and no pending error message. It comes from the OTDS preferences,
 * the optional otdsauth and authhandler request parameters, and this request's own URL. An
 * existing session goes through the same administrator and token test that LoginAction applies at
 * login.
 */
package com.privoza.servlet.admin.login;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.prefs.Preferences;
import com.eldanex.security.SecuritySession;
import com.eldanex.user.UserIdentifier;
import com.eldanex.web.security.SecurityPolicyAdministratorsManager;
import com.eldanex.web.security.UserGroupAdministratorsManager;
import com.privoza.servlet.admin.common.DispatcherAction;
import com.privoza.servlet.admin.common.WebAdminSession;
import com.privoza.servlet.common.Common;

import java.io.IOException;
import java.net.URLEncoder;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.TSecCtx;

/**
 * Entry point for the login page. An existing admin session is reused if it still passes the
 * access check; without a session a pending error message is shown on the login page, else the
 * user is redirected to the logout URL built from OTDS_BASE_URL.
 */
public class ShowLoginAction extends DispatcherAction {

	/** the Log **/
	private static final Log log = LogFactory.getLog(ShowLoginAction.class);
	
	/**
	 * Request parameter that, when non-blank, is copied URL-encoded into the logout URL.
	 */
	public static final String OTDS_AUTH = "otdsauth";

	/**
	 * Second optional request parameter, passed into the logout URL in the same way.
	 */
	public static final String OTDS_AUTH_HANDLER = "authhandler";


	/**
	 * Executes any logic required by the action and forwards to the proper JSP.
	 * 
	 * @param req
	 * @param resp
	 * @param action
	 * @throws javax.servlet.ServletException
	 * @throws java.io.IOException
	 */
	public void executeAction(HttpServletRequest req, HttpServletResponse resp, String action)
			throws ServletException, IOException {
		this.log.debug("ShowLoginAction::executeAction ");

		WebAdminSession adminSession = getWebAdminSession(req);

		String otdsBaseURL = Preferences.getPreference("OTDS", "GENERAL", "OTDS_BASE_URL");
		String otmmResourceId = Preferences.getPreference("OTDS", "GENERAL", "OTMM_RESOURCE_ID");

		String otdsAuth = req.getParameter(OTDS_AUTH);
		String otdsAuthHandler = req.getParameter(OTDS_AUTH_HANDLER);

		// Each non-blank parameter adds name=encodedValue followed by '&'. With otdsauth=abc and
		// no authhandler the text is otdsauth=abc&, which sits between logout& and PostTicket in
		// the final URL.
		StringBuffer otdsParams = new StringBuffer();
		if (StringUtils.isNotBlank(otdsAuth))
			otdsParams.append(OTDS_AUTH).append("=").append(URLEncoder.encode(otdsAuth, "UTF-8")).append("&");
		if (StringUtils.isNotBlank(otdsAuthHandler))
			otdsParams.append(OTDS_AUTH_HANDLER).append("=").append(URLEncoder.encode(otdsAuthHandler, "UTF-8")).append("&");

		// RFA joins OTMM_RESOURCE_ID, a colon, and the encoded request URL with action=ShowLogin,
		// so this action is named as the return target.
		String otdsLogoutURL = otdsBaseURL + "/otdsws/login?logout&" 
				+ otdsParams 
				+ "PostTicket=true&RFA=" + otmmResourceId + ":" + URLEncoder.encode((req.getRequestURL().toString() + "?action=" + "ShowLogin") , "UTF-8");

		if (adminSession != null) {

			TSecCtx secCtx = adminSession.getSecurityCtx();
			// A fresh SecuritySession wraps the stored context for the permission calls below.
			SecuritySession secSession = new SecuritySession(adminSession.getSecurityCtx());

			try {

				boolean isUserGroupAdmin = UserGroupAdministratorsManager.getInstance().isAdministrator(secCtx.getUserId() , secSession);
				boolean isSecurityPolicyAdmin = SecurityPolicyAdministratorsManager.getInstance().isAdministrator(new UserIdentifier(secCtx.getUserId()), secSession);
				
				boolean isRFTRestricted = Common.isTokenRestricted(secSession, "ADMIN_APP:LOGIN");
				// This is the inverse of LoginAction's refusal test: the welcome page is shown
				// unless the token is restricted and the user holds neither administrator role.
				if (!isRFTRestricted || isUserGroupAdmin || isSecurityPolicyAdmin) {
					forwardAction("showwelcomeJSP", req, resp);			
				}
				else {
					log.debug("User is restricted from login by FET: "+"ADMIN_APP:LOGIN" + "or user might not be an security policy administrator or user group administrator");			
					setErrorMessage(req, LoginAction.ERRORMSG);
					forwardAction("Logout", req, resp);
					return;
				}
			} catch (BaseTeamsException e) {
				setErrorMessage(req, e.getMessage());
				forwardToJsp("loginJSP", req, resp);			
				return;
			}
		}
		else if (req.getAttribute("errMsgs") != null) {
			// A refused or failed login keeps its message on the login page.
			forwardToJsp("loginJSP", req, resp);
		}
		else {		
			// The forward_param request parameter takes precedence; the LOGOUT request attribute
			// is read only when that parameter is missing.
			String logOutParam = req.getParameter("forward_param");
			logOutParam = (logOutParam == null) ? (String) req.getAttribute("LOGOUT") : logOutParam;			
			
			if("Logout".equalsIgnoreCase(logOutParam)) {
				// The user is sent to NO_SESSION_URL only when ALLOW_REMOTE_USER_LOGIN is Y in any
				// case (its default is N) and that URL is non-blank. Every other case redirects to
				// the built logout URL.
				String isRemoteHeaderEnabled = Preferences.getPreference("SECURITY","SERVER", "ALLOW_REMOTE_USER_LOGIN" , "N");
				if(null != isRemoteHeaderEnabled && "Y".equalsIgnoreCase(isRemoteHeaderEnabled)) {
					String exitUrl = Preferences.getPreference("SECURITY","SERVER", "NO_SESSION_URL" , "");
					if (StringUtils.isNotBlank(exitUrl)) {
						resp.sendRedirect(exitUrl);
					}else {
						resp.sendRedirect(otdsLogoutURL);
					}
				}else {
					resp.sendRedirect(otdsLogoutURL);
				}
			}else {
				resp.sendRedirect(otdsLogoutURL);
			}
		}
	}
}
