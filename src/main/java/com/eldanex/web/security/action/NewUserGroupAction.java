/*
 * Prepares the form for a new user group under an existing parent. After the administrator check
 * it requires a parentId parameter and loads that parent through UserGroupHelper. It stores the
 * parent id and the parent's parentage on the form, then sets mode and page attributes with
 * defaults "new" and "Info". A missing parentId returns "error" and steers the view to user group
 * "1" in view mode. A parent that cannot be loaded throws RecoverableException out of execute,
 * since nothing here catches it.
 */
package com.eldanex.web.security.action;

import com.eldanex.common.exception.RecoverableException;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.security.UserGroupAdministratorsManager;
import com.eldanex.web.security.UserGroupData;
import com.eldanex.web.security.form.UserGroupForm;
import com.eldanex.web.security.helper.UserGroupHelper;
import com.weldero.web.struts.BaseAbstractAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class NewUserGroupAction extends BaseAbstractAction 
{
    private static final long serialVersionUID = -727278581885662841L;
    private static final Log log = LogFactory.getLog(NewUserGroupAction.class);
    
    /**
     * One form exists per action instance; getModel and getUserGroupForm hand out this same
     * object.
     */
    private UserGroupForm userGroupForm = new UserGroupForm();
    
    @Override
    public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response) throws Exception 
    {
        if (log.isTraceEnabled()){
        	log.trace(">>NewUserGroupAction");
        }
        String actionResult = "success";
        
        if (securitySession.isSystemAdministrator() || UserGroupAdministratorsManager.getInstance().isAdministrator(securitySession.getUserId().asString(), securitySession))
        {
            String parentId = request.getParameter("parentId");
            String mode = request.getParameter("mode");
            String page = request.getParameter("page");
            
            // Early return: mode, userGroupId and errMsgs are set so the error view shows group
            // "1". The closing trace line is skipped.
            if (parentId == null)
            {
                log.error("Error in creating a new User Group: No parent ID specified");
                actionResult = "error";
                request.setAttribute("mode", "view");
                request.setAttribute("userGroupId", "1");
                request.setAttribute("errMsgs", "Eldanex was unable to create a new User Group.  Please contact the Eldanex administrator.");
                return actionResult;
            }
            
            // The parent id is set before the parent is loaded, so it is already on the form when
            // that lookup fails.
            userGroupForm.setParentId(parentId);
            
            UserGroupData parentUserGroup = UserGroupHelper.retrieveUserGroupData(parentId, false, securitySession);
            if (parentUserGroup == null)
            {
                log.error("Error in retrieving parent Web User Group: parent Web User Group is null");
                throw new RecoverableException("Error in retrieving parent User Group: parent Web User Group is null");
            }
            // The new group's parentage is copied from the parent's parentage as is.
            userGroupForm.getUserGroupData().setParentage(parentUserGroup.getParentage());
            
            mode = mode != null ? mode : "new";
            page = page != null ? page : "Info";
            request.setAttribute("mode", mode);
            request.setAttribute("page", page);
        }
        else
        {
            request.setAttribute("errMsgs", "You do not have permission to perform this action.");
            return "access_denied";
        }
        
        if (log.isTraceEnabled()){
        	log.trace("<<NewUserGroupAction");
        }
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
