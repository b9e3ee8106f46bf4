/*
 * Prepares a security policy for editing on its info page. It first runs the inherited display
 * logic. Then, for a system administrator or a security policy administrator, it stores the
 * request's policy id, mode and page in fields and asks the inherited lockSecurityPolicy to lock
 * the policy; that call's return becomes the action result. Anyone else gets "access_denied", with
 * a message in the "errMsgs" attribute.
 */
package com.eldanex.web.security.action;

import com.eldanex.security.SecuritySession;
import com.eldanex.web.security.SecurityPolicyAdministratorsManager;
import com.eldanex.web.security.form.SecurityPolicyForm;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class EditSecurityPolicyInfoAction extends DisplaySecurityPolicyAction
{
    private static final long serialVersionUID = -1057141324095253463L;
    private static final Log log = LogFactory.getLog(EditSecurityPolicyInfoAction.class);
    private String reqParamSecurityPolicyId;
    private String reqParamMode;
    private String reqParamPage;
    
    @Override
    public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response) throws Exception 
    {
        if (log.isTraceEnabled()){
        	log.trace(">>EditSecurityPolicyInfoAction");
        }
        // The display result is passed into lockSecurityPolicy below and replaced by its return.
        // The display work runs even for a caller whom the next check refuses.
        String actionResult = super.execute(securitySession, request, response);
        if (securitySession.isSystemAdministrator() || SecurityPolicyAdministratorsManager.getInstance().isAdministrator(securitySession.getUserId(), securitySession))
        {
            String securityPolicyId = request.getParameter("securityPolicyId");
            String mode = request.getParameter("mode");
            String page = request.getParameter("page");
            
            reqParamSecurityPolicyId = securityPolicyId;
            // Absent parameters default to mode "new" and page "Info". A request carrying only
            // securityPolicyId therefore ends with mode "new" and page "Info".
            reqParamMode = mode != null ? mode : "new";
            reqParamPage = page != null ? page : "Info";
            
            // Add security policy to locked list
            actionResult = lockSecurityPolicy(request, actionResult, securityPolicyId, securitySession);
        }
        else{
            request.setAttribute("errMsgs", "You do not have permission to perform this action.");
            return "access_denied";
        }
        
        if (log.isTraceEnabled()){
        	log.trace("<<EditSecurityPolicyInfoAction");
        }
        return actionResult;
    }

    @Override
    public SecurityPolicyForm getModel() {
        return securityPolicyForm;
    }
    
    @Override
    public SecurityPolicyForm getSecurityPolicyForm(){
        return securityPolicyForm;
    }
}
