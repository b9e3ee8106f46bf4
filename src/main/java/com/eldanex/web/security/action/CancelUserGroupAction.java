package com.eldanex.web.security.action;

import com.eldanex.security.SecuritySession;
import com.eldanex.web.security.UserGroupAdministratorsManager;
import com.eldanex.web.security.helper.UserGroupHelper;
import com.weldero.web.struts.BaseAbstractAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Action for canceling user group changes.
 */
public class CancelUserGroupAction extends BaseAbstractAction
{
	private static final long serialVersionUID = -7913134884273282812L;

    private static final Log log = LogFactory.getLog(CancelUserGroupAction.class);

    /**
     * Called by Struts framework to perform the action.
	 *
	 * @param sSession A Security Session object that represents the user's current session.
	 * @param request  The request object.
	 * @param response The response object.
	 * @return One of the vlaues:
	 *                 success       The activity(s) was successful.
	 *                 access_denied The User is not authorized to use this function.
	 *                 error         The activities were NOT successful (system error).
     * @throws Exception On error.
     */
    @Override
    public String execute(SecuritySession sSession, HttpServletRequest request, HttpServletResponse response) 
        throws Exception
    {
        log.trace(">>CancelUserGroupAction");
        String action = "success";
        
        if (!sSession.isSystemAdministrator() && 
            !UserGroupAdministratorsManager.getInstance().isAdministrator(sSession.getUserId().asString(), sSession)) 
        {
            request.setAttribute("errMsgs", "You do not have permission to perform this action.");
            return "access_denied";
        } 
        
        // Get required request parameters...
    	String userGroupId = request.getParameter("userGroupId");      
    	request.getParameter("parentId");
        
        try
        {
            log.info("Canceling user group changes...");
            UserGroupHelper.cancelUserGroup(userGroupId, sSession);
            log.info("Canceled user group changes successfully.");
        }
        catch(Exception ex)
        {
        	log.error("Error in canceling of User Group changes.", ex);
            action = "error";
            request.setAttribute("errMsgs", 
                "There was an error when canceling the changes to the User Group.  " +  
                "Please contact the Eldanex administrator.");
        }

        log.trace("<<CancelUserGroupAction");
        return action;
    }
    
    /**
     * Returns null as this action does not have a model object.
     * @return null.
     */
    @Override
    public Object getModel()
    {
    	return null;
    }
}
