/*
 * Authenticates a posted admin login and then either opens a web admin session or refuses access.
 * The username, password, client host and client IP go to AuthenticationServices. The security
 * session it returns drives two administrator lookups and a token restriction check. A user who
 * passes gets a web admin session and the welcome page. A refused user is sent to Logout with
 * ERRORMSG, and a login failure goes back to ShowLogin with the exception message.
 */
package com.privoza.servlet.admin.login;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.net.HostnameUtils;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.session.services.AuthenticationServices;
import com.eldanex.user.ClientApplication;
import com.eldanex.user.UserIdentifier;
import com.eldanex.web.security.SecurityPolicyAdministratorsManager;
import com.eldanex.web.security.UserGroupAdministratorsManager;
import com.privoza.servlet.admin.common.DispatcherAction;
import com.privoza.servlet.common.Common;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;

public class LoginAction extends DispatcherAction {

	/** the Log **/
	private static final Log log = LogFactory.getLog(LoginAction.class);
	
	/** Login Form Field: username */
	public static final String USER = "username";
	/** Login Form Field: password */
	public static final String PSWD = "password";
	/** Error message shown to users without administration access */
	public static final String ERRORMSG = "You do not have Administration security access. See your Media Management Administrator.";

	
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
		this.log.debug("LoginAction::executeAction ");

		String user = req.getParameter(USER);
		String pswd = req.getParameter(PSWD);
		
		try {
			this.log.debug("LoginAction::executeAction - authenticate user " + user);

			// Each lookup gets both the proxy header and the container's own remote value, and
			// HostnameUtils chooses between them.
			String clientHost = HostnameUtils.getHostName(req.getHeader("X-Forwarded-Host") , req.getRemoteHost());
			String clientIpAddress = HostnameUtils.getIpAddress(req.getHeader("X-Forwarded-For") , req.getRemoteAddr());
			
			ClientApplication clientApplication = new ClientApplication(clientHost, clientIpAddress, null);
			// A TeamsException or BaseTeamsException thrown here or by the checks below skips
			// session creation and lands in the catch blocks.
			SecuritySession secSession = AuthenticationServices.getInstance().loginFromWebApp(user, pswd,
					clientApplication);
			
			TSecCtx secCtx = secSession.getTSecCtx();
			
			boolean isUserGroupAdmin = UserGroupAdministratorsManager.getInstance().isAdministrator(secCtx.getUserId() , secSession);			
			boolean isSecurityPolicyAdmin = SecurityPolicyAdministratorsManager.getInstance().isAdministrator(new UserIdentifier(secCtx.getUserId()), secSession);

			boolean isRFTRestricted = Common.isTokenRestricted(secSession, "ADMIN_APP:LOGIN");
			// Access is refused only when the token is restricted and the user holds neither
			// administrator role; for example, a restricted user who is a user group administrator
			// still gets in.
			if (isRFTRestricted && !isUserGroupAdmin && !isSecurityPolicyAdmin) {
				log.debug("User is restricted from login by RFT: ADMIN");
				setErrorMessage(req, ERRORMSG);
				forwardAction("Logout", req, resp);
				return;
			}
			

			this.log.debug("LoginAction::executeAction - user has been successfully authenticated");
			this.log.debug("LoginAction::executeAction - creating web session for user");
			// The session is created only after the access check, so a refused user never holds a
			// web admin session.
			createWebAdminSession(req, secCtx);

			forwardAction("showwelcomeJSP", req, resp);

		} 
		catch (TeamsException tex) {
			setErrorMessage(req, tex.getMessage());
			forwardAction("ShowLogin", req, resp);
		}
		catch (BaseTeamsException e) {
			setErrorMessage(req, e.getMessage());
			forwardAction("ShowLogin", req, resp);
		}
	}
}
