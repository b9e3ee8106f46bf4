/*
 * Serves the preference admin page: it checks the caller's rights, loads every user preference
 * template into the request and forwards to the page JSP. System administrators skip the
 * permission check. Anyone else is sent to the error page when the view token is restricted, when
 * they administer no user group, or when that check throws. A failure while loading templates
 * becomes a localised error message on the request, and the page JSP is still shown because that
 * forward sits in a finally block.
 */
package com.privoza.servlet.admin.preference;

import com.eldanex.common.ResourceUtils;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.services.UserGroupServices;
import com.eldanex.user.preference.UserPreferenceTemplate;
import com.eldanex.user.preference.services.UserPreferencesServices;
import com.privoza.servlet.admin.common.DispatcherAction;
import com.privoza.servlet.admin.common.WebAdminSession;
import com.privoza.servlet.common.Common;

import java.io.IOException;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.TSecCtx;

public class PreferenceAdmAction extends DispatcherAction {

    private static Log log = LogFactory.getLog(PreferenceAdmAction.class);

    /**
     * Loads all user preference templates and shows the preference admin page.
     *
     * @param req
     * @param resp
     * @param action
     */
    @Override
    public void executeAction(HttpServletRequest req,
            HttpServletResponse resp, String action)
            throws ServletException, IOException {

        log.debug(">>>PreferenceAdmAction.executeAction.");

        WebAdminSession adminSession = getWebAdminSession(req);
        // The security context is wrapped in a new SecuritySession for each service call below, so
        // no session object is shared between the checks.
        TSecCtx secCtx = adminSession.getSecurityCtx();

        // Non-administrators need the view token and at least one administered user group
      if (!new SecuritySession(secCtx).isSystemAdministrator()) {
    	  // Any exception from the group lookup or the token check is treated as a denial and
    	  // shows the same permission message.
    	  try{
	    	  TeamsNumberIdentifier[] ids = UserGroupServices.getInstance().retrieveUserGroupsAdministeredByUser(new SecuritySession(secCtx).getUserId(), new SecuritySession(secCtx));
	                // Either condition denies access. For example, a user whose view token is not
	                // restricted but who administers no groups (a null or empty array) is still
	                // rejected. Returning here skips the template load, so the later finally-block
	                // forward never runs and only the error page is forwarded.
	                if (Common.isTokenRestricted(new SecuritySession(secCtx), "PREFERENCES:VIEW") || (ids == null || ids.length == 0)) {
	                    req.setAttribute("errMsgs", "You do not have permission to perform this action.");
	                    forwardToJsp("error", req, resp);
	                    return;
	                }
    	  }
    	  catch (Exception ex){
    		  req.setAttribute("errMsgs", "You do not have permission to perform this action.");
              forwardToJsp("error", req, resp);
              return;
    	  }
    	  
      }
        

        try {
            List<UserPreferenceTemplate> userPreferencesList = UserPreferencesServices.getInstance().
                    getAllUserPreferenceTemplates(new SecuritySession(secCtx));

            // The list is stored as a request attribute before the page is forwarded to in the
            // finally block.
            req.setAttribute("userPreferencesTemplates", userPreferencesList);
        } catch (BaseTeamsException e) {
            log.warn("Retrive list of user preference templates - TeamsException from wrapper - "
                    + e.getMessage());

            // The exception's message id is looked up in the message resource bundle, and the
            // resulting text becomes the request's error message.
            String msgId = e.getMessageId();
            String msg = null;

            msg = ResourceUtils.getResourceString("com.eldanex.web.resources.MessageResources", msgId);

            setErrorMessage(req, msg);
        } finally {
            // This runs after success and after a BaseTeamsException alike; any other exception
            // still forwards before it propagates.
            forwardToJsp("showpreferenceadmJSP", req, resp);
        }

        log.debug(">>>PreferenceAdmAction.executeAction.");


    }
}
