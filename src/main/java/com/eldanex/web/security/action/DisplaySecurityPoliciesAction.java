/*
 * Lists the security policies for an administrator and resets session cleanup work for the policy
 * pages. Callers who are neither system administrators nor security policy administrators get
 * "access_denied". Otherwise the policies come from SecurityPolicyHelper for the current user and
 * are placed on the SecurityPoliciesForm. The TEAMS session stored in the request then runs its
 * cleanup and registers a SecurityPolicyCleanup job.
 */
package com.eldanex.web.security.action;

import com.eldanex.security.SecuritySession;
import com.eldanex.web.security.SecurityPolicyAdministratorsManager;
import com.eldanex.web.security.form.SecurityPoliciesForm;
import com.eldanex.web.security.helper.SecurityPolicyHelper;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.weldero.web.struts.BaseAbstractAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DisplaySecurityPoliciesAction extends BaseAbstractAction
{ 
	private static final long serialVersionUID = -6453418610217132386L;
	private static final Log	log	=	LogFactory.getLog(DisplaySecurityPoliciesAction.class);
 	private SecurityPoliciesForm	securityPoliciesForm	=	new SecurityPoliciesForm();
 
    ///////////////////////////////////////        
    // Overriden Methods
    ///////////////////////////////////////    
 
    /**
     * @see com.weldero.web.struts.BaseAbstractAction#execute(SecuritySession, HttpServletRequest, HttpServletResponse)
     */
    @Override
    public String execute(SecuritySession securitySession,  HttpServletRequest request, HttpServletResponse response) throws Exception
    {
		log.trace(">>DisplaySecurityPoliciesAction");
        String action = "success";
         // Check user permissions
        if(!securitySession.isSystemAdministrator() && !SecurityPolicyAdministratorsManager.getInstance().isAdministrator(securitySession.getUserId(), securitySession))
        {
        	// Set error message and return an error.
        	request.setAttribute("errMsgs", "You do not have permission to perform this action.");
            return "access_denied";
        }
        // Runs before the session work, so an exception from the helper leaves the cleanup jobs
        // untouched.
        securityPoliciesForm.setSecurityPolicies(SecurityPolicyHelper.retrieveSecurityPolicies(getCurrentUserId(securitySession), securitySession));
        // The request must carry the TEAMS_SESSION attribute; if it is missing, the next line
        // throws NullPointerException.
        Session teamsSession = (Session) request.getAttribute(Common.TEAMS_SESSION);
        // Called before addCleanupJob, so the job registered on the next line is not handled by
        // this call.
        teamsSession.performCleanup(request.getSession());
        teamsSession.addCleanupJob(new SecurityPolicyCleanup("SecurityPolicyCleanup"));
        
        log.trace("<<DisplaySecurityPoliciesAction");
        return action;
    }


    /**
     * @see com.weldero.web.struts.BaseAbstractAction#getModel()
     */
    @Override
    public SecurityPoliciesForm getModel()
    {
        return securityPoliciesForm;
    }

    public SecurityPoliciesForm getSecurityPoliciesForm() {
		return securityPoliciesForm;
	}
    
  
}
