/*
 * Prepares a security policy's permissions for editing. It runs the inherited permission display
 * logic and locks the policy named by the securityPolicyId parameter. It then seeds the form's
 * selected permissions with the currently granted permission names, so the selection starts from
 * what is already granted. No administrator check is made in this class itself.
 */
package com.eldanex.web.security.action;

import com.eldanex.security.SecuritySession;
import com.eldanex.web.security.form.SecurityPolicyForm;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class EditSecurityPolicyPermissionsAction extends DisplaySecurityPolicyPermissionsAction
{
    private static final long serialVersionUID = -4670934833227623756L;
    private static final Log log = LogFactory.getLog(EditSecurityPolicyPermissionsAction.class);

    @Override
    public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        if (log.isTraceEnabled()){
        	log.trace(">>EditSecurityPolicyPermissionsAction");
        }
        // This result goes into lockSecurityPolicy, whose return is the value finally returned.
        String actionResult = super.execute(securitySession, request, response);

        String securityPolicyId = request.getParameter("securityPolicyId");
        request.getParameter("userGroupId");
        request.getParameter("mode");
        
        // Add security policy to locked list
        actionResult = lockSecurityPolicy(request, actionResult, securityPolicyId, securitySession);
        
        // Set the selected permissions object list
        securityPolicyForm.setSelectedPermissions(securityPolicyForm.getSecurityPermissions().getGrantedPermissionNames());
 
        if (log.isTraceEnabled()){
        	log.trace("<<EditSecurityPolicyPermissionsAction");
        }
        return actionResult;
    }
    
    /**
     * getModel and getSecurityPolicyForm return the same inherited form, so both see the selection
     * set in execute.
     */
    @Override
    public SecurityPolicyForm getModel() {
        return securityPolicyForm;
    }
    
    @Override
    public SecurityPolicyForm getSecurityPolicyForm(){
        return securityPolicyForm;
    }
}
