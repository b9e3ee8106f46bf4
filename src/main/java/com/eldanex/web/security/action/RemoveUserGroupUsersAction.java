/*
 * Removes one user from a user group. It reads userGroupId and userId, records userGroupId, page
 * "Users" and mode "view" on a ParameterActionForward, and removes the user through
 * UserGroupHelper. No administrator check is made in this class, and no cache is updated. Any
 * exception, including the RecoverableException for a missing parameter, becomes "error" with a
 * message in "errMsgs"; success sets "infoMsgs". Both outcomes end by setting the action URL from
 * the forward.
 */
package com.eldanex.web.security.action;

import com.eldanex.common.exception.RecoverableException;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.security.form.UserGroupForm;
import com.eldanex.web.security.helper.UserGroupHelper;
import com.eldanex.web.struts.ParameterActionForward;
import com.weldero.web.struts.BaseAbstractAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RemoveUserGroupUsersAction extends BaseAbstractAction
{
    private static final long serialVersionUID = 3397885214944533926L;
    private static final Log log = LogFactory.getLog(RemoveUserGroupUsersAction.class);

    private UserGroupForm userGroupForm = new UserGroupForm();

    @Override
    public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response) throws Exception 
    {
        if (log.isTraceEnabled()){
        	log.trace(">>RemoveUserGroupUsersAction");
        }
        String actionResult = "success";
        
        ParameterActionForward actionForward = new ParameterActionForward();
        
        String userGroupId = request.getParameter("userGroupId");
        String userId = request.getParameter("userId");
        
        // Parameters are added before validation, so the error path still returns to the group's
        // Users page.
        actionForward.addParameter("userGroupId", userGroupId);
        actionForward.addParameter("page", "Users");
        actionForward.addParameter("mode", "view");
        
        try
        {
            // userId is checked before userGroupId, so with both missing the user message is
            // logged.
            if (userId == null)
            {
                String errMsg = "Error in removing User from User Group: No user ID specified";
                log.error(errMsg);
                throw new RecoverableException(errMsg);
            }
            if (userGroupId == null)
            {
                String errMsg = "Error in removing User from User Group: No group ID specified";
                log.error(errMsg);
                throw new RecoverableException(errMsg);
            }

            // Remove user
            log.info ("Removing user: " + userId + " from User Group: " + userGroupId);
            // If removal throws, no info message is set and the catch below takes over.
            UserGroupHelper.removeUserGroupUser(userGroupId, userId, securitySession);
            log.info ("Removed user: " + userId + " from User Group: " + userGroupId + " successfully.");
            request.setAttribute("infoMsgs", "The user has been removed from the User Group.");
        }
        catch (Exception e)
        {
            // Catching Exception treats helper failures and missing parameters the same way.
            log.error("Error in removing User from User Group", e);
            actionResult = "error";
            request.setAttribute("errMsgs", "Eldanex was unable to remove the user from the User Group.  Please try again later or contact the Eldanex administrator.");
        }
        
        if (log.isTraceEnabled()){
        	log.trace("<<RemoveUserGroupUsersAction");
        }
        // Runs on both the success and error paths, since every exception above is caught.
        setActionUrl(actionForward.getActionUrl());
        return actionResult;
    }

    @Override
    public UserGroupForm getModel() {
        return userGroupForm;
    }
    
    public UserGroupForm getUserGroupForm(){
        return userGroupForm;
    }
}
