/*
 * Prepares a user group for editing. It runs the inherited display logic. Then, for a system
 * administrator or a user group administrator, it locks the group named by the userGroupId
 * parameter through lockUserGroup and returns what that call returns. Anyone else gets
 * "access_denied", with a message in "errMsgs".
 */
package com.eldanex.web.security.action;

import com.eldanex.security.SecuritySession;
import com.eldanex.web.security.UserGroupAdministratorsManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class EditUserGroupAction extends DisplayUserGroupAction
{
    private static final long serialVersionUID = 4988217905985394987L;
    private static final Log log = LogFactory.getLog(EditUserGroupAction.class);

    @Override
    public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response) throws Exception 
    {
        if (log.isTraceEnabled()){
        	log.trace(">>EditUserGroupAction");
        }
        String actionResult = "success";
        
        // The display result is ignored here. The outcome comes only from the permission check and
        // the lock step.
        super.execute(securitySession, request, response);

        // The user group administrators manager is queried with the user id converted to a string.
        if (securitySession.isSystemAdministrator() || UserGroupAdministratorsManager.getInstance().isAdministrator(securitySession.getUserId().asString(), securitySession))
        {
            String userGroupId = request.getParameter("userGroupId");
            request.getParameter("mode");
            request.getParameter("page");
            
            // Add user group to locked list
            actionResult = lockUserGroup(request, userGroupId, securitySession);
        }
        else
        {
            request.setAttribute("errMsgs", "You do not have permission to perform this action.");
            return "access_denied";
        }
        
        if (log.isTraceEnabled()){
        	log.trace("<<EditUserGroupAction");
        }
        return actionResult;
    }

}
