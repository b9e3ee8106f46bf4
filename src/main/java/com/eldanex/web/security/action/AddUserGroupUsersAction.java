package com.eldanex.web.security.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.security.UserGroupAdministratorsManager;
import com.eldanex.web.security.helper.UserGroupHelper;
import com.eldanex.web.user.form.UserSearchForm;
import com.weldero.web.struts.BaseAbstractAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Action for adding users to a user group.
 */
public class AddUserGroupUsersAction extends BaseAbstractAction
{
	private static final long serialVersionUID = 342665899248749263L;
	
    private static final Log log = LogFactory.getLog(AddUserGroupUsersAction.class);
    
	private UserSearchForm userSearchForm = new UserSearchForm();

    /**
     * Called by Struts framework to perform the user group Add Users action.
	 * 
	 * @param securitySession A Security Session object that represents the user's current session.
	 * @param request  The request object.
	 * @param response The response object.
	 * @return One of the vlaues:
	 *                 success       The activity(s) was successful.
	 *                 access_denied The User is not authorized to use this function.
	 *                 error         The activities were NOT successful (system error). 
     * @throws Exception On error.
     */
    @Override
    public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response) 
        throws Exception
    {
        log.trace(">>execute");
        String action = "success";

        // Make sure the logged in user has user admin permissions for this function...
        if (!securitySession.isSystemAdministrator() && 
            !UserGroupAdministratorsManager.getInstance().isAdministrator(securitySession.getUserId().asString(), securitySession)) 
        {
            request.setAttribute("errMsgs", "You do not have permission to perform this action.");
            return "access_denied";
        } 
 
        setActionUrl("do/DisplayUserGroup?mode=view&page=Users&userGroupId=" + userSearchForm.getDestinationUnitId());

        // Make the call to add users to the user group...
        try
        {
            log.info("Adding users to User Group...");
            UserGroupHelper.addUserGroupUsers(userSearchForm.getDestinationUnitId(), 
                userSearchForm.getSelectedUserIds(), securitySession);
            log.info("Added users to User Group successfully.");
    		request.setAttribute("infoMsgs","The users have been added successfully.");
        }
        catch(BaseTeamsException ex)
        {
        	log.error("Error in adding Users to User Group.", ex);
            action = "error";
            request.setAttribute("errMsgs", "Eldanex was unable to add the selected users to this " + 
                "User Group.  The user group may be locked.  Please contact the Eldanex administrator.");
        }

        log.trace("<<execute");
        return action;
    }
    
    /**
     * Returns the user search form object.
     * @return UserSearchForm object.
     */
    @Override
    public UserSearchForm getModel()
    {
    	return userSearchForm;
    }

	public UserSearchForm getUserSearchForm()
	{
		return userSearchForm;
	}
}
