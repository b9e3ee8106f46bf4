package com.eldanex.web.security.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.security.UserGroupAdministratorsManager;
import com.eldanex.web.security.helper.UserGroupHelper;
import com.eldanex.web.user.form.AdminSearchForm;
import com.weldero.web.struts.BaseAbstractAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Action for adding administrators to a user group.
 */
public class AddUserGroupAdminsAction extends BaseAbstractAction
{
	private static final long serialVersionUID = 9198973648233965885L;

    private static final Log log = LogFactory.getLog(AddUserGroupAdminsAction.class);
    
	private AdminSearchForm adminSearchForm = new AdminSearchForm();

    /**
     * Called by Struts framework to perform the action.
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
        log.trace(">>AddUserGroupAdminsAction");
        String action = "success";

        // Make sure the logged in user has user admin permissions for this function...
        if (!securitySession.isSystemAdministrator() && 
            !UserGroupAdministratorsManager.getInstance().isAdministrator(securitySession.getUserId().asString(), securitySession)) 
        {
            request.setAttribute("errMsgs", "You do not have permission to perform this action.");
            return "access_denied";
        } 
         
        // Update the action url with new User Group id for after the update has occurred...
        setActionUrl("mode=view&page=Administrators&userGroupId=" + adminSearchForm.getDestinationUnitId());

        // Make the call to add users to the user group...
        try
        {
            log.info("Adding admins to User Group...");
            UserGroupHelper.addUserGroupAdministrators(adminSearchForm.getDestinationUnitId(), adminSearchForm.getSelectedUserIds(), 
            	securitySession);
            log.info("Adding admins to User Group successfully.");
    		request.setAttribute("infoMsgs","The administrators have been added successfully.");
    		UserGroupAdministratorsManager.getInstance().removeUsers(adminSearchForm.getSelectedUserIds());
        }
        catch(BaseTeamsException ex)
        {
        	log.error("Error in adding Admins to User Group.", ex);
            action = "error";
            request.setAttribute("errMsgs", "Eldanex was unable to add the selected administrators to this " + 
                "User Group.  The user group may be locked.  Please contact the Eldanex administrator.");
        }

        log.trace("<<AddUserGroupAdminsAction");
        return action;
    }
    
    /**
     * Returns the AdminSearchForm object for use by Struts action helper.
     * @return AdminSearchForm object that defines the seleced entries in the left and right lists
     * 		   for the group admins.
     */
    @Override
    public AdminSearchForm getModel()
    {
    	return adminSearchForm;
    }

	public AdminSearchForm getAdminSearchForm()
	{
		return adminSearchForm;
	}
}
