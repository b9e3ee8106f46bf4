package com.eldanex.web.filters.remoteuser;

import com.eldanex.common.net.HostnameUtils;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.session.services.AuthenticationServices;
import com.eldanex.user.ClientApplication;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsSessionWatcher;
import com.privoza.servlet.login.LoginServlet;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.TSecCtx;

/**
 *  RemoteUserFilter - Filter to be applied against targeted URL patterns.
 *  Logs in the container-authenticated remote user when no TEAMS session exists yet.
 */
public final class RemoteUserFilter implements Filter {

    /*-----------------------------------------------------------------------
	CLASS ATTRIBUTES & CONSTANTS
	-----------------------------------------------------------------------*/
	private static final Log log = LogFactory.getLog(RemoteUserFilter.class);

    /*-----------------------------------------------------------------------
	METHODS
	-----------------------------------------------------------------------*/
    public void init(FilterConfig filterConfig) throws ServletException {
    }

    public void doFilter(ServletRequest req, ServletResponse res,
			 FilterChain chain)
	throws IOException, ServletException {

		log.trace(">>doRemoteUserFilter()");

		HttpServletRequest request = (HttpServletRequest)req;
		HttpServletResponse response = (HttpServletResponse)res;
    	
		TeamsSessionWatcher watcher = null;

		//see if user has a session already (by virtue of accessing standard loing servlet). We dont want to create a session.
		HttpSession httpSession = request.getSession(false);
		if(httpSession == null || (watcher = (TeamsSessionWatcher) httpSession.getAttribute(Common.TEAMS_SESSION)) == null || watcher.getSecuritySession() == null){
			//no, let's see if we can log the user in as a remote user
			String remoteUser = request.getRemoteUser();
			if(remoteUser != null && remoteUser.length() != 0){

				try {
			        
					String clientHost = HostnameUtils.getHostName(request.getHeader("X-Forwarded-Host"), request.getRemoteHost());
			        String clientIpAddress = HostnameUtils.getIpAddress(request.getHeader("X-Forwarded-For"), request.getRemoteAddr());
			        ClientApplication clientApplication = new ClientApplication(clientHost, clientIpAddress, null);
			        
			        com.eldanex.security.SecuritySession securitySession = AuthenticationServices.getInstance().loginRemoteUserForWebApp(remoteUser, clientApplication);
			        
					TSecCtx tSecCtx = securitySession.getTSecCtx();

			        Session teamsSession = new Session(securitySession, request.getRemoteAddr());
			        request.getSession().setAttribute(Session.class.getName(), teamsSession);
					LoginServlet.setupTeamsWebEnv(request, tSecCtx, teamsSession);
					
				} catch (Exception e) {
					//log the failure and let the request continue
					log.error("Error encountered when attempting to log user \"" + remoteUser + "\" in; " + e, e);
				}

			}
		}

		chain.doFilter(req, res);
		log.trace("<<doRemoteUserFilter()");
    }

    public void destroy() {
    }
}
