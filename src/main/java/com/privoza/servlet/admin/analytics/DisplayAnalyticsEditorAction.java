/*
 * Handles a request to open the analytics configuration editor. It fetches the web admin session
 * and rejects the request if there is none or if the user's security session is restricted for the
 * ANALYTICS:CONFIGURE token; otherwise it forwards to the view registered as analyticsEditorJsp.
 * Both rejections set an error message on the request and forward to the Logout action instead of
 * the editor.
 */
package com.privoza.servlet.admin.analytics;

import com.privoza.servlet.admin.common.DispatcherAction;
import com.privoza.servlet.admin.common.WebAdminSession;
import com.privoza.servlet.common.Common;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DisplayAnalyticsEditorAction extends DispatcherAction
{
    private static final Log log = LogFactory.getLog( DisplayAnalyticsEditorAction.class );

    
	@Override
	protected void executeAction(HttpServletRequest request,
							  HttpServletResponse response, String action) 
	throws ServletException, IOException
	{
        log.trace( ">>executeAction()" );
        
        // Get web admin session and security context
        WebAdminSession was = super.getWebAdminSession( request );
        // Without a session there is no security session to check the permission against, so the
        // request goes to Logout before the permission test is reached.
        if( was == null )
        {
            log.error( "No session found" );
            setErrorMessage( request, "No session found." );
            
            forwardAction( "Logout", request, response );
            // Returning right after each forward keeps the method from also forwarding to the
            // editor JSP on the same response.
            return;
        }
        was.getSecurityCtx();
        
        // Validate that the user has permission 
        if( Common.isTokenRestricted( was.getSession().getSecuritySession(), "ANALYTICS:CONFIGURE" ) )
        {
            log.error( "Invalid request for analytics configuration edit from user without permission" );
            setErrorMessage( request, "You do not have Analytics Configuration administration access. See your Eldanex Administrator." );
            
            forwardAction( "Logout", request, response );
            return;
        }
        
        forwardToJsp( "analyticsEditorJsp", request, response );
            
        log.trace( "<<executeAction()" );
	}

}
