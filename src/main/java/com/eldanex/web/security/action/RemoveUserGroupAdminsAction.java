/*
 * Removes one administrator from a user group. After the administrator check it reads userGroupId
 * and adminId and records userGroupId, page "Administrators" and mode "view" on a
 * ParameterActionForward. It removes the administrator through UserGroupHelper and drops the
 * administrator id from the UserGroupAdministratorsManager cache. Any exception in those steps,
 * including the RecoverableException for a missing parameter, becomes "error" with a message in
 * "errMsgs"; success sets "infoMsgs". The forward's URL becomes the action URL at the end.
 */
package com.eldanex.web.security.action;

import com.eldanex.common.exception.RecoverableException;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.security.UserGroupAdministratorsManager;
import com.eldanex.web.security.form.UserGroupForm;
import com.eldanex.web.security.helper.UserGroupHelper;
import com.eldanex.web.struts.ParameterActionForward;
import com.weldero.web.struts.BaseAbstractAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RemoveUserGroupAdminsAction extends BaseAbstractAction
{
    private static final long serialVersionUID = -2930459301610569390L;
    private static final Log log = LogFactory.getLog(RemoveUserGroupAdminsAction.class);

    private UserGroupForm userGroupForm = new UserGroupForm();

    @Override
    public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response) throws Exception 
    {
        if (log.isTraceEnabled()){
        	log.trace(">>RemoveUserGroupAdminsAction");
        }
        String actionResult = "success";
        
        // The forward is built on every path but is only handed to setActionUrl at the end, which
        // the "access_denied" return never reaches.
        ParameterActionForward actionForward = new ParameterActionForward();
        
        if (securitySession.isSystemAdministrator() || UserGroupAdministratorsManager.getInstance().isAdministrator(securitySession.getUserId().asString(), securitySession))
        {
            String userGroupId = request.getParameter("userGroupId");
            String adminId = request.getParameter("adminId");
            
            // Parameters go on the forward before the ids are checked, so an error still returns
            // to the group's Administrators page.
            actionForward.addParameter("userGroupId", userGroupId);
            actionForward.addParameter("page", "Administrators");
            actionForward.addParameter("mode", "view");
            
            try
            {
                // adminId is checked before userGroupId, so with both missing the admin message is
                // logged.
                if (adminId == null)
                {
                    String errMsg = "Error in removing Admin from User Group: No admin ID specified";
                    log.error(errMsg);
                    throw new RecoverableException(errMsg);
                }
                if (userGroupId == null)
                {
                    String errMsg = "Error in removing Admin from User Group: No group ID specified";
                    log.error(errMsg);
                    throw new RecoverableException(errMsg);
                }

                // Remove admin
                log.info ("Removing admin: " + adminId + " from User Group: " + userGroupId);
                // A failure here skips both the info message and the cache eviction.
                UserGroupHelper.removeUserGroupAdministrator(userGroupId, adminId, securitySession);
                log.info ("Removed admin: " + adminId + " from User Group: " + userGroupId + " successfully.");
                // Eviction follows this message. If it throws, both infoMsgs and errMsgs are set
                // and the result is "error".
                request.setAttribute("infoMsgs", "The administrator has been removed from the User Group.");
                
                // Remove user group admin from cache
                UserGroupAdministratorsManager.getInstance().removeUser(adminId);
            }
            catch (Exception e)
            {
                log.error("Error in removing Admin from User Group", e);
                actionResult = "error";
                request.setAttribute("errMsgs", "Eldanex was unable to remove the administrator from the User Group.  Please try again later or contact the Eldanex administrator.");
            }
        }
        else
        {
            request.setAttribute("errMsgs", "You do not have permission to perform this action.");
            return "access_denied";
        }
        
        if (log.isTraceEnabled()){
        	log.trace("<<RemoveUserGroupAdminsAction");
        }
        // This line is reached on success and on a caught error, so both return to the page the
        // forward describes.
        setActionUrl(actionForward.getActionUrl());
        return actionResult;
    }

    @Override
    public UserGroupForm getModel() {
        return userGroupForm;
    }
    
    /**
     * Returns the same form object as getModel.
     */
    public UserGroupForm getUserGroupForm(){
        return userGroupForm;
    }
}
