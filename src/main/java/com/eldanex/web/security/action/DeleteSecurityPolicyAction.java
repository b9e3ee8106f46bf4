package com.eldanex.web.security.action;

import com.eldanex.common.ResourceUtils;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.security.SecurityPolicyAdministratorsManager;
import com.eldanex.web.security.helper.SecurityPolicyHelper;
import com.weldero.web.struts.BaseAbstractAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Action for deleting a Security Policy.
 */
public class DeleteSecurityPolicyAction extends BaseAbstractAction
{
	private static final long serialVersionUID = -7621512062438804296L;

    private static final Log log = LogFactory.getLog(DeleteSecurityPolicyAction.class);
    
    /**
     * Called by Struts framework to perform the action.
	 *
	 * @param securitySession A Security Session object that represents the user's current session.
	 * @param request  The request object.
	 * @param response The response object.
	 * @return One of the vlaues:
	 *                 success       The activity(s) was successful.
	 *                 access_denied The User is not authorized to use this function.
	 *                 error         No Security Policy ID was given.
     * @throws Exception On error.
     */
    @Override
    public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response) 
        throws Exception
    {
        log.trace(">>DeleteSecurityPolicyAction");
        String action = "success";
        
    	// Check for administration rights.
        if (!securitySession.isSystemAdministrator() && 
            !SecurityPolicyAdministratorsManager.getInstance().isAdministrator(securitySession.getUserId(), 
            	securitySession)) 
        {
            request.setAttribute("errMsgs", "You do not have permission to perform this action.");
            return "access_denied";
        } 
        
    	// Get required request parameters...
    	String securityPolicyId = request.getParameter("securityPolicyId");  
        
        if(securityPolicyId == null)
        {
        	log.error("Error in deleting Security Policy: No valid ID specified");
            action = "error";
            request.setAttribute("errMsgs", "Eldanex was unable to delete the Security Policy.  " +
                "Please contact the Eldanex administrator.");
        	log.trace("<<DeleteSecurityPolicyAction");
        	return action;
        }
        try 
        {
        	log.info("Deleting Security Policy...");
            SecurityPolicyHelper.deleteSecurityPolicy(securityPolicyId, securitySession);
            request.setAttribute("infoMsgs", "The Security Policy has been deleted successfully.");
            log.info("Deleted Security Policy successfully.");
        }
       	catch(BaseTeamsException ex)
       	{
       		log.error("Error in deleting Security Policy", ex);
       		String msg = ResourceUtils.getResourceString("com.eldanex.web.resources.MessageResources", getLocale(), ex.getMessageId());
  	        request.setAttribute("errMsgs", msg);
       	}

        log.trace("<<DeleteSecurityPolicyAction");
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
