/*
 * Handles a request that has no valid session by reading the SECURITY/SERVER/NO_SESSION_URL
 * preference and redirecting the browser there, falling back to the "no_session_url" forward when
 * that value is null, empty or cannot be read.
 */
package com.eldanex.web.common.action;

import com.eldanex.common.prefs.TPrefJApi;
import com.eldanex.security.SecuritySession;
import com.weldero.web.struts.BaseAbstractAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class InvalidSessionAction extends BaseAbstractAction
{
    private static final Log log = LogFactory.getLog(InvalidSessionAction.class);

    @Override
    public String execute (SecuritySession securitySession,
            HttpServletRequest request,
            HttpServletResponse response) throws Exception
    {
        log.trace(">>>InvalidSessionAction.execute");

        try
        {
            TPrefJApi tpref = new TPrefJApi();
            String url = tpref.TPrefGetString("SECURITY", "SERVER", "NO_SESSION_URL");
            // A null or empty preference means no URL is configured, so the code falls through to
            // the forward.
            if(url != null && !url.equals(""))
            {
                log.trace("<<<InvalidSessionAction.execute. Forwarding to NO_SESSION_URL ["+url+"]. Issuing sendRedirect directly.");

                response.sendRedirect(url);
                // Null is returned because the redirect has already been issued on the response.
                return null;
            }
        }
        catch(Exception e)
        {
            log.error("Unable to read prefereneces to retrieve no session URL (NO_SESSION_URL).", e);
        }


        log.trace("<<<InvalidSessionAction.execute. Forwarding to struts forward [no_session_url].");

        // Reached only when no redirect was sent.
        return "no_session_url";
    }

    // Because model is unused in these actions.
    @Override
    public Object getModel()
    {
        return null;
    }
}
