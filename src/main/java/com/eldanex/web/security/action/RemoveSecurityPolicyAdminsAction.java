/*
 * Removes one administrator from a security policy. After the administrator check it reads
 * securityPolicyId and adminId and fills the reqParam fields so the result shows the policy's
 * Administrators page in view mode. It then calls SecurityPolicyHelper to remove the administrator
 * and drops that administrator from the SecurityPolicyAdministratorsManager cache. Any exception
 * in these steps, including the RecoverableException thrown for a missing parameter, is logged and
 * turns into "error" with a message in "errMsgs". Success puts a message in "infoMsgs".
 */
package com.eldanex.web.security.action;

import com.eldanex.common.exception.RecoverableException;
import com.eldanex.security.SecuritySession;
import com.eldanex.user.UserIdentifier;
import com.eldanex.web.security.SecurityPolicyAdministratorsManager;
import com.eldanex.web.security.form.SecurityPolicyForm;
import com.eldanex.web.security.helper.SecurityPolicyHelper;
import com.weldero.web.struts.BaseAbstractAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RemoveSecurityPolicyAdminsAction extends BaseAbstractAction
{
    private static final long serialVersionUID = 7981551269403869827L;
    private static final Log log = LogFactory.getLog(RemoveSecurityPolicyAdminsAction.class);

    /**
     * This field is public and is the same object getModel returns.
     */
    public SecurityPolicyForm securityPolicyForm = new SecurityPolicyForm();
    
    private String reqParamMode;
    private String reqParamPage;
    private String reqParamSecurityPolicyId;

    @Override
    public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response) throws Exception 
    {
        if (log.isTraceEnabled()){
        	log.trace(">>RemoveSecurityPolicyAdminsAction");
        }
        String actionResult = "success";
        
        if (securitySession.isSystemAdministrator() || SecurityPolicyAdministratorsManager.getInstance().isAdministrator(securitySession.getUserId(), securitySession))
        {
            String securityPolicyId = request.getParameter("securityPolicyId");
            String adminId = request.getParameter("adminId");
            
            // These fields are set before the try, so the policy id, "view" and "Administrators"
            // are available on both success and error. On "access_denied" they are not touched.
            reqParamSecurityPolicyId = securityPolicyId;
            reqParamMode = "view";
            reqParamPage = "Administrators";
            
            try
            {
                // adminId is checked first, so a request missing both parameters reports the
                // missing admin ID.
                if (adminId == null)
                {
                    String errMsg = "Error in removing Admin from Security Policy: No admin ID specified";
                    log.error(errMsg);
                    throw new RecoverableException(errMsg);
                }
                if (securityPolicyId == null)
                {
                    String errMsg = "Error in removing Admin from Security Policy: No group ID specified";
                    log.error(errMsg);
                    throw new RecoverableException(errMsg);
                }

                // Remove admin
                log.info ("Removing admin: " + adminId + " from Security Policy: " + securityPolicyId);
                // If this removal throws, the cache is left alone and no info message is set.
                SecurityPolicyHelper.removeSecurityPolicyAdministrator(securityPolicyId, adminId, securitySession);
                log.info ("Removed admin: " + adminId + " from Security Policy: " + securityPolicyId + " successfully.");
                // The cache eviction below follows this message. If eviction throws, the request
                // carries both infoMsgs and errMsgs and the result is "error".
                request.setAttribute("infoMsgs", "The administrator has been removed from the Security Policy.");
                
                // Remove security policy admin from cache
                SecurityPolicyAdministratorsManager.getInstance().removeUser(new UserIdentifier(adminId));
            }
            catch (Exception e)
            {
                // Catching Exception handles helper failures and the two parameter checks alike.
                log.error("Error in removing Admin from Security Policy", e);
                actionResult = "error";
                request.setAttribute("errMsgs", "Eldanex was unable to remove the administrator from the Security Policy.  Please try again later or contact the Eldanex administrator.");
            }
        }
        else
        {
            request.setAttribute("errMsgs", "You do not have permission to perform this action.");
            return "access_denied";
        }
        
        if (log.isTraceEnabled()){
        	log.trace("<<RemoveSecurityPolicyAdminsAction");
        }
        return actionResult;
    }
    
    /**
     * These getters expose the fields set in execute.
     */
    public String getReqParamMode(){
        return reqParamMode;
    }
    public String getReqParamPage(){
        return reqParamPage;
    }
    public String getReqParamSecurityPolicyId(){
        return reqParamSecurityPolicyId;
    }

    @Override
    public SecurityPolicyForm getModel() {
        return securityPolicyForm;
    }
}
