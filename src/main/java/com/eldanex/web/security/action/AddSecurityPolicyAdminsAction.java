package com.eldanex.web.security.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.security.SecurityPolicyAdministratorsManager;
import com.eldanex.web.security.helper.SecurityPolicyHelper;
import com.eldanex.web.struts.ParameterActionForward;
import com.eldanex.web.user.form.AdminSearchForm;
import com.weldero.web.struts.BaseAbstractAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Action for adding administrators to a Security Policy.
 */
public class AddSecurityPolicyAdminsAction extends BaseAbstractAction
{
	private static final long serialVersionUID = 8342269921265687348L;

    private static final Log log = LogFactory.getLog(AddSecurityPolicyAdminsAction.class);
    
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
        log.trace(">>AddSecurityPolicyAdminsAction");
        ParameterActionForward forward = new ParameterActionForward();
        String action = "success";
        
        // Check for administration rights.
        if (!securitySession.isSystemAdministrator() && 
            !SecurityPolicyAdministratorsManager.getInstance().isAdministrator(securitySession.getUserId(), 
        		securitySession)) 
        {
            request.setAttribute("errMsgs", "You do not have permission to perform this action.");
            return "access_denied";
        } 

        // Set request parameters.
        forward.addParameter("mode", "view");
        forward.addParameter("page", "Administrators");
        forward.addParameter("securityPolicyId", adminSearchForm.getDestinationUnitId());

        // Make the call to add users to the admins list...
        try
        {
            log.info("Adding admins to Security Policy...");
            SecurityPolicyHelper.addSecurityPolicyAdministrators(adminSearchForm.getDestinationUnitId(), 
                adminSearchForm.getSelectedUserIds(), securitySession);
            log.info("Adding admins to Security Policy successfully.");
    		request.setAttribute("infoMsgs","The administrators have been added successfully.");

    		// Update cache manager...
    		SecurityPolicyAdministratorsManager.getInstance().removeUsers(adminSearchForm.getSelectedUserIds());
        }
        catch(BaseTeamsException ex)
        {
        	log.error("Error in adding Admins to Security Policy.", ex);
            action = "error";
            request.setAttribute("errMsgs", "Eldanex was unable to add the selected administrators to this " + 
                "Security Policy.  The security policy may be locked.  Please contact the Eldanex administrator.");
        }

        log.trace("<<AddSecurityPolicyAdminsAction");
        setActionUrl(forward.getActionUrl());
        return action;
    }
    
    /**
     * Returns the AdminSearchForm object for use by Struts action helper.
     * @return AdminSearchForm object that defines the seleced entries in the left and right lists
     * 		   for the policy admins.
     */
    @Override
    public AdminSearchForm getModel()
    {
    	return adminSearchForm;
    }
}
