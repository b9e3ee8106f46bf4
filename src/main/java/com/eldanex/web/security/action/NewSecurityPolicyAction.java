/*
 * Opens the page for creating a security policy. A system administrator or a security policy
 * administrator gets "success", with the mode and page request parameters copied into request
 * attributes. Anyone else gets "access_denied", with a message in "errMsgs". No form is kept, so
 * getModel returns null.
 */
package com.eldanex.web.security.action;

import com.eldanex.security.SecuritySession;
import com.eldanex.web.security.SecurityPolicyAdministratorsManager;
import com.weldero.web.struts.BaseAbstractAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class NewSecurityPolicyAction extends BaseAbstractAction
{
    private static final long serialVersionUID = 6651012919202126652L;
    private static final Log log = LogFactory.getLog(NewSecurityPolicyAction.class);
    
    @Override
    public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response) throws Exception 
    {
        if (log.isTraceEnabled()){
        	log.trace(">>NewSecurityPolicyAction");
        }
        String actionResult = "success";
        
        if (securitySession.isSystemAdministrator() || SecurityPolicyAdministratorsManager.getInstance().isAdministrator(securitySession.getUserId(), securitySession))
        {
            String mode = request.getParameter("mode");
            String page = request.getParameter("page");
            // Missing values default to mode "new" and page "Info", so a bare request yields mode
            // "new" and page "Info". Supplied values pass through unchanged.
            mode = mode != null ? mode : "new";
            page = page != null ? page : "Info";
            
            request.setAttribute("page", page);
            request.setAttribute("mode", mode);
        }
        else{
            request.setAttribute("errMsgs", "You do not have permission to perform this action.");
            // Returning here skips the closing trace line.
            return "access_denied";
        }
        
        if (log.isTraceEnabled()){
        	log.trace("<<NewSecurityPolicyAction");
        }
        return actionResult;
    }

    @Override
    public Object getModel() {
        return null;
    }
}
