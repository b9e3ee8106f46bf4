/*
 * Handles a request to delete a user group, then points the follow-up page at the group's parent.
 * The caller must be a system administrator or a user group administrator; otherwise the action
 * returns "access_denied" before it reads any parameter. Both ids pass through the shared XSS
 * cleaner and are checked for null, parent first and then group. Only then are they handed to
 * UserGroupHelper.deleteUserGroup. The outcome reaches the page through the "infoMsgs" or
 * "errMsgs" request attributes.
 */
package com.eldanex.web.security.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.security.UserGroupAdministratorsManager;
import com.eldanex.web.security.helper.UserGroupHelper;
import com.privoza.servlet.common.TeamsServlet;
import com.weldero.web.struts.BaseAbstractAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DeleteUserGroupAction extends BaseAbstractAction
{ 
	private static final long	serialVersionUID	= -6844394170813803307L;
	private static final Log	log	=	LogFactory.getLog(DeleteUserGroupAction.class);
 
 
    ///////////////////////////////////////        
    // Overriden Methods
    ///////////////////////////////////////    
    @Override
    public String execute(SecuritySession securitySession,  HttpServletRequest request, HttpServletResponse response) throws Exception
    {
		log.trace(">>DeleteUserGroupAction");
        String action = "success";
        
        // Check user permissions
        if(!securitySession.isSystemAdministrator() && !UserGroupAdministratorsManager.getInstance().isAdministrator(securitySession.getUserId().asString(), securitySession))
        {
        	// Set error message and return an error.
        	request.setAttribute("errMsgs", "You do not have permission to perform this action.");
            return "access_denied";
        }

        //get request parameter
        String userGroupId = request.getParameter("userGroupId");
        String parentId = request.getParameter("parentId"); 
        
        XssCleaner cleaner =TeamsServlet.getXssCleanerInstance();	    	        
		// ####NOSONAR -STOP083
		userGroupId = cleaner.clean(userGroupId);
	    // Cleaning happens before the null checks, so the checks see the cleaned values.
	    parentId = cleaner.clean(parentId);
        				
        // The parent is checked first because the redirect after a deletion needs it; without one,
        // the action points at viewing group 1 and deletes nothing.
        if(parentId == null)
        {
        	log.error("Error in deleting User Group: No valid parent ID specified");
        	action = "error";
        	setActionUrl("do/DisplayUserGroup?mode=view&userGroupId=" + 1);
        	request.setAttribute("errMsgs", "Eldanex was unable to delete the User Group.  Please contact the Eldanex administrator.");	            	
        	log.trace("<<DeleteUserGroupAction");
        	return action;
        }

        // Reached only when a parent is present; unlike the branch above, no action URL is set
        // here.
        if(userGroupId == null)
        {
        	log.error("Error in deleting User Group: No valid ID specified");
        	action = "error";
        	request.setAttribute("errMsgs", "Eldanex was unable to delete the User Group.  Please contact the Eldanex administrator.");	            	
        	log.trace("<<DeleteUserGroupAction");
        	return action;
        }		
		
        try
        {
        	log.info("Deleting user group...");
            UserGroupHelper.deleteUserGroup(userGroupId, securitySession);
            request.setAttribute("infoMsgs", "The User Group has been deleted successfully.");
            log.info("Deleted user group successfully.");
        }
        catch (BaseTeamsException bte)         
        {
            log.error("Error in deleting User Group", bte);
            request.setAttribute("errMsgs", "Eldanex was unable to delete the User Group.  Please contact the Eldanex administrator.");
        }
		// Built after both outcomes of the try block; for example, parentId "42" gives
		// do/DisplayUserGroup?userGroupId=42&userGroupIdToOpen=42&userGroupIdToOpen=42&mode=view&page=Info.
		setActionUrl("do/DisplayUserGroup" + "?" + 
				"userGroupId" + "=" + parentId + "&" +
				"userGroupIdToOpen"  + "=" + parentId + "&" +
				"userGroupIdToOpen"  + "=" + parentId + "&" +
				"mode"  + "=" + "view" + "&" +
				"page"  + "=" + "Info");
		
    	log.trace("<<DeleteUserGroupAction");
        return action;
    }
    /**
     * @see com.weldero.web.struts.BaseAbstractAction#getModel()
     */
    @Override
    public Object getModel()
    {
    	// No form backs this action; the ids are read straight from the request.
    	return null;
    }
}
