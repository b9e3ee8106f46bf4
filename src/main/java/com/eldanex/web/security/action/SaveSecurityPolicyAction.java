/*
 * Saves a security policy from the form. With no securityPolicyId parameter it creates the policy;
 * otherwise it updates the one given. After the administrator check it creates or updates through
 * SecurityPolicyHelper, unlocks the policy, and sets an action URL back to the
 * DisplaySecurityPolicy Info page in view mode, with refreshHierarchy TRUE and type
 * SecurityPolicy. A BaseTeamsException from those steps is turned into a localized message, an
 * "edit_failure" or "new_failure" result, and the same URL in edit or new mode; any other
 * exception leaves execute. Creating also drops the current user from the
 * SecurityPolicyAdministratorsManager cache.
 */
package com.eldanex.web.security.action;

import com.eldanex.common.ResourceUtils;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.security.SecurityPolicyAdministratorsManager;
import com.eldanex.web.security.form.SecurityPolicyForm;
import com.eldanex.web.security.helper.SecurityPolicyHelper;
import com.weldero.web.struts.BaseAbstractAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SaveSecurityPolicyAction extends BaseAbstractAction
{
    private static final long serialVersionUID = 1097767689763460465L;
    private static final Log log = LogFactory.getLog(SaveSecurityPolicyAction.class);

    /**
     * Holds the SecurityPolicyData that is created or updated; getModel returns this object.
     */
    private SecurityPolicyForm securityPolicyForm = new SecurityPolicyForm();
    
    private String reqParamSecurityPolicyId;
    private String reqParamPage;
    private String reqParamMode;
    private String reqParamType;
    private String reqParamRefreshHierarchy;

    @Override
    public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response) throws Exception 
    {
        if (log.isTraceEnabled()){
        	log.trace(">>SaveSecurityPolicyAction");
        }
        String actionResult = "success";
        
        if (securitySession.isSystemAdministrator() || SecurityPolicyAdministratorsManager.getInstance().isAdministrator(securitySession.getUserId(), securitySession))
        {
            String securityPolicyId = request.getParameter("securityPolicyId");
            
            // Starts as the request id. A successful create replaces it with the new policy's id,
            // which the URLs below use.
            this.reqParamSecurityPolicyId = securityPolicyId;
            
            try
            {
                if (securityPolicyId == null)
                {
                    // Example: with no securityPolicyId and a create that returns id 42, the field
                    // becomes "42" and the URL ends up as
                    // do/DisplaySecurityPolicy?securityPolicyId=42&page=Info&refreshHierarchy=TRUE&type=SecurityPolicy&mode=view.
                    TeamsNumberIdentifier newSecurityPolicyId = SecurityPolicyHelper.createSecurityPolicy(securityPolicyForm.getSecurityPolicyData(), getCurrentUserId(securitySession), securitySession);
                    this.reqParamSecurityPolicyId = newSecurityPolicyId.asString();
                    
                    log.info("Security Policy created successfully.");
                    request.setAttribute("infoMsgs", "Your new Security Policy has been added successfully.");
                    
                    // Drops the current user's entry from the administrators manager after a
                    // create; updates leave it as it is.
                    SecurityPolicyAdministratorsManager.getInstance().removeUser(getCurrentUser(securitySession));
                }
                else
                {
                    SecurityPolicyHelper.updateSecurityPolicy(securityPolicyForm.getSecurityPolicyData(), securitySession);
                    
                    log.info("Security Policy updated successfully.");
                    request.setAttribute("infoMsgs", "Your changes have been saved successfully.");
                }
                
                // Unlock the security policy
                SecurityPolicyHelper.unlockSecurityPolicy(securityPolicyForm.getSecurityPolicyData().getId(), false, securitySession);
                
                // Mode "view" is set only after save and unlock both succeed. A BaseTeamsException
                // from the unlock lands in the catch as a failure even though the save went
                // through.
                reqParamMode = "view";
                
                StringBuilder actionUrlSb = new StringBuilder();
                actionUrlSb.append("do/DisplaySecurityPolicy");
                actionUrlSb.append("?").append("securityPolicyId").append("=").append(reqParamSecurityPolicyId);
                actionUrlSb.append("&").append("page").append("=").append("Info");
                actionUrlSb.append("&").append("refreshHierarchy").append("=").append("TRUE");
                actionUrlSb.append("&").append("type").append("=").append("SecurityPolicy");
                actionUrlSb.append("&").append("mode").append("=").append(reqParamMode);
                setActionUrl(actionUrlSb.toString());
            }
            catch (BaseTeamsException e)
            {
                // The exception's message id is looked up in MessageResources for the action's
                // locale to give the text shown to the user.
                String msgId = e.getMessageId();
                String msg = null;
                
                // Attempt to retrieve human-friendly message from message file
                msg = ResourceUtils.getResourceString("com.eldanex.web.resources.MessageResources", getLocale(), msgId);
                
                log.error("Error in saving or creating Security Policy");
                // The failure kind follows the request parameter, not the current field. A create
                // that fails still has no request id, so it gives "new_failure", and the URL
                // carries securityPolicyId=null because StringBuilder appends a null String as
                // "null".
                if (securityPolicyId != null)
                {
                    actionResult = "edit_failure";
                    reqParamMode = "edit";
                }
                else{
                    actionResult = "new_failure";
                    reqParamMode = "new";
                }
                
                request.setAttribute("errMsgs", msg);
                
                // This is the same URL as on success except for the mode, so the page reopens in
                // edit or new mode.
                StringBuilder actionUrlSb = new StringBuilder();
                actionUrlSb.append("do/DisplaySecurityPolicy");
                actionUrlSb.append("?").append("securityPolicyId").append("=").append(reqParamSecurityPolicyId);
                actionUrlSb.append("&").append("page").append("=").append("Info");
                actionUrlSb.append("&").append("refreshHierarchy").append("=").append("TRUE");
                actionUrlSb.append("&").append("type").append("=").append("SecurityPolicy");
                actionUrlSb.append("&").append("mode").append("=").append(reqParamMode);
                setActionUrl(actionUrlSb.toString());
            }
        }
        else
        {
            // Returns before any action URL is set.
            request.setAttribute("errMsgs", "You do not have permission to perform this action.");
            return "access_denied";
        }
        
        if (log.isTraceEnabled()){
        	log.trace("<<SaveSecurityPolicyAction");
        }
        return actionResult;
    }

    @Override
    public SecurityPolicyForm getModel() {
        return securityPolicyForm;
    }
    
    public String getReqParamSecurityPolicyId(){
        return reqParamSecurityPolicyId;
    }
    public String getReqParamPage(){
        return reqParamPage;
    }
    public String getReqParamMode(){
        return reqParamMode;
    }
    public String getReqParamType(){
        return reqParamType;
    }
    public String getReqParamRefreshHierarchy(){
        return reqParamRefreshHierarchy;
    }
}
