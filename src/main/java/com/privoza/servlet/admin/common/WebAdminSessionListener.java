/*
 * Reacts to servlet container session events for the web admin tool. When a session is created, it
 * records that session's timeout in the servlet context if none is stored yet. When a session is
 * destroyed, it reads the WebAdminSession stored under web_admin_session; if that holds a security
 * context, it first uninitializes the application session with its session and user ids, then logs
 * the session out through AuthenticationServices. Sessions without a WebAdminSession or a security
 * context are skipped with a debug message.
 */
package com.privoza.servlet.admin.common;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.utils.LogUtils;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.session.services.AuthenticationServices;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.TSecCtx;

public class WebAdminSessionListener implements HttpSessionListener {
    private static final Log log = LogFactory.getLog(WebAdminSessionListener.class);
    
    /**
     * When a session is created, stores the session timeout in the servlet context
     * if it has not been stored yet.
     */
    public void sessionCreated(HttpSessionEvent event) {

        // Only the first created session sets this attribute; later sessions with a different max
        // inactive interval do not overwrite it. The stored value is in seconds, as returned by
        // getMaxInactiveInterval.
        if (event.getSession().getServletContext().getAttribute("SESSION_TIMEOUT_IN_SEC") == null) {
            event.getSession().getServletContext().setAttribute("SESSION_TIMEOUT_IN_SEC",
                    event.getSession().getMaxInactiveInterval());
        }
    }

    /**
     * When Session is destroyed, dereference the session in session callback to free the objects
     * @param event
     */
    public void sessionDestroyed( HttpSessionEvent event ) {
        HttpSession httpSession = event.getSession();
        WebAdminSession webAdminSession = 
            ( WebAdminSession ) httpSession.getAttribute( "web_admin_session" );

        if( webAdminSession == null ) {
            log.debug( "No Web Admin Session" );
            return;
        }

        // A WebAdminSession can exist with a null security context, and without one there are no
        // session or user ids to clean up with.
        TSecCtx securityCtx = webAdminSession.getSecurityCtx();
        if( securityCtx == null ) {
            log.debug( "Invalid security context" );
            return;
        }

        // Internal cleanup
        log.info("Attempting to logoff Session " + securityCtx.getSessionId() );
        webAdminSession.getSession().uninitialize( securityCtx.getSessionId(),
                                                   securityCtx.getUserId(),
                                                   httpSession );

        // API cleanup
        try {
            // A failed logout is logged rather than rethrown, so the container's session teardown
            // goes on; the internal cleanup above has already run by this point.
            AuthenticationServices.getInstance().logout( new SecuritySession( securityCtx ) );
            log.info("Successfully logged off Session " + securityCtx.getSessionId() );
        } catch( BaseTeamsException e ) {
            LogUtils.logException( e, "Unable to logout user from expired web admin session", true );
        }
    }
}
