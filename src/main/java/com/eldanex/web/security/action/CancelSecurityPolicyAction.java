package com.eldanex.web.security.action;

import com.eldanex.security.SecuritySession;
import com.eldanex.web.security.helper.SecurityPolicyHelper;
import com.weldero.web.struts.BaseAbstractAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Action for canceling Security Policy changes.
 */
public class CancelSecurityPolicyAction extends BaseAbstractAction
{
	private static final long serialVersionUID = 819771593588323141L;

    private static final Log log = LogFactory.getLog(CancelSecurityPolicyAction.class);
    
    // Request Parameters...
	private String reqParamMode;
	private String reqParamPage;
	private String reqParamSecurityPolicyId;

    /**
     * Called by Struts framework to perform the action.
	 *
	 * @param securitySession A Security Session object that represents the user's current session.
	 * @param request  The request object.
	 * @param response The response object.
	 * @return One of the vlaues:
	 *                 success       The activity(s) was successful.
	 *                 new_cancel    No Security Policy ID was given.
	 *                 error         The activities were NOT successful (system error).
     * @throws Exception On error.
     */
    @Override
    public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response) 
        throws Exception
    {
        log.trace(">>CancelSecurityPolicyAction");
        String action = "success";
        
        // Get required request parameters...
    	String securityPolicyId = request.getParameter("securityPolicyId");   
        
        try
        {
            log.info("Canceling Security Policy changes...");
            SecurityPolicyHelper.cancelSecurityPolicy(securityPolicyId, securitySession);
            log.info("Canceled Security Policy changes successfully.");
        }
        catch(Exception ex)
        {
        	log.error("Error in canceling of Security Policy changes.", ex);
            action = "error";
            request.setAttribute("errMsgs", 
                "There was an error when canceling the changes to the Security Policy.  " +  
                "Please contact the Eldanex administrator.");
        }
        
        // If a Security Policy ID was given, go back to viewing that policy's Administrators page.
        // Otherwise the cancel was for a new Security Policy...
        if(securityPolicyId != null && !securityPolicyId.equals(""))
        {
            // Set request parameters.
            reqParamMode = "view";
            reqParamPage = "Administrators";
            reqParamSecurityPolicyId = securityPolicyId;
        }
        else action = "new_cancel";

        log.trace("<<CancelSecurityPolicyAction");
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
    
    public String getReqParamMode()
    {
        return reqParamMode;
    }

    public String getReqParamPage()
    {
        return reqParamPage;
    }

    public String getReqParamSecurityPolicyId()
    {
        return reqParamSecurityPolicyId;
    }
}
