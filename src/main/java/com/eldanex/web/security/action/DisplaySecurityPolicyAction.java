/*
 * Shows one security policy: it loads the policy's data onto the SecurityPolicyForm and records
 * the request's view settings for the page. The caller must be a system administrator or a
 * security policy administrator. The policy id may come from a request parameter or attribute, and
 * all four inputs go through the shared XSS cleaner before use. A missing id or missing policy
 * data raises RecoverableException instead of returning a result. Otherwise the base class is told
 * the current policy status, and the cleaned values are kept in fields that the getters expose.
 */
package com.eldanex.web.security.action;

import com.eldanex.common.exception.RecoverableException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.security.SecurityPolicyAdministratorsManager;
import com.eldanex.web.security.SecurityPolicyData;
import com.eldanex.web.security.form.SecurityPolicyForm;
import com.eldanex.web.security.helper.SecurityPolicyHelper;
import com.privoza.servlet.admin.common.WebAdminUtility;
import com.privoza.servlet.common.TeamsServlet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DisplaySecurityPolicyAction extends BaseSecurityPolicyAction
{ 
  
	private static final Log	log	=	LogFactory.getLog(DisplaySecurityPolicyAction.class);
 	/**
 	 * Backing form returned by getModel and getSecurityPolicyForm.
 	 */
 	protected	SecurityPolicyForm	securityPolicyForm	=	new SecurityPolicyForm();
 	/**
 	 * These fields are set only on the success path of execute and stay null until then.
 	 */
 	private	String	reqParamMode			=	null;
	private	String	reqParamPage			=	null;
	private	String	reqParamSecurityPolicyId			=	null;
    private String usrGroupId;

    @Override
    public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
		log.trace(">>DisplaySecurityPolicyAction");
        String action = "success";
        
        // Check user permissions
        if(!securitySession.isSystemAdministrator() && !SecurityPolicyAdministratorsManager.getInstance().isAdministrator(securitySession.getUserId(), securitySession))
        {
        	// Set error message and return an error.
        	request.setAttribute("errMsgs", "You do not have permission to perform this action.");
            return "access_denied";
        }
        
        //get request parameter
        String securityPolicyId = WebAdminUtility.getRequestParamOrAttribute(request, "securityPolicyId");	
        String userGroupId = request.getParameter( "userGroupId");	
        String mode = request.getParameter( "mode");
        String page = request.getParameter( "page");
        
        XssCleaner cleaner =TeamsServlet.getXssCleanerInstance();	    	        
		// ####NOSONAR -STOP083
		securityPolicyId = cleaner.clean(securityPolicyId);
	    userGroupId = cleaner.clean(userGroupId);
		mode = cleaner.clean(mode);
		page = cleaner.clean(page);
        
        // Both null and "" count as a missing id.
        if( (securityPolicyId == null) || (securityPolicyId.equals("")) )
        {
        	log.error("Error in getting Security Policy ID: Security Policy ID is null");
        	throw new RecoverableException("Error in getting Security Policy ID: Security Policy ID is null");
        }
        else
        {
        	// Retrieve the Security Policy Data
        	log.info("Getting the Security Policy object with ID: " + securityPolicyId);
    		SecurityPolicyData securityPolicyData = SecurityPolicyHelper.retrieveSecurityPolicyData(securityPolicyId, securitySession);

            // Set the Security Policy Data in the form.
    		if(securityPolicyData==null)
    		{
    			log.error("Error in retrieving Security Policy Data: Security Policy Data is null");
    			throw new RecoverableException("Error in retrieving Security Policy: Security Policy Data is null");
    		}
    		securityPolicyForm.setSecurityPolicyData(securityPolicyData);
    		 // "edit".equals(mode) is false for null or any other value, such as "view" or "EDIT",
    		 // so only the exact string "edit" flags edit mode.
    		 setCurrentSecurityPolicyStatus(request,securityPolicyId, userGroupId, "edit".equals(mode), securitySession);
            // Save the request paramteres
            usrGroupId = userGroupId;
            reqParamSecurityPolicyId = securityPolicyId;           
    		// The defaults apply only to the saved copies: no mode gives "new" and no page gives
    		// "Info", while the locals stay null.
    		reqParamMode = mode==null ? "new" : mode;
            reqParamPage = page==null ? "Info" : page;
    		request.setAttribute("securityPolicyId" , reqParamSecurityPolicyId);
    		// These attributes are fixed and do not follow the request, so they name the
    		// Administrators page in view mode whatever was asked for, while getReqParamMode and
    		// getReqParamPage return the requested or defaulted values.
    		request.setAttribute("page" , "Administrators");
    		request.setAttribute("mode" , "view");
        }
        
		log.trace("<<DisplaySecurityPolicyAction");
        return action;
    }

	 /*
     * @see com.weldero.web.struts.BaseAbstractAction#getModel()
     */
    @Override
    public SecurityPolicyForm getModel()
    {
        return securityPolicyForm;
    }

	public String getReqParamMode() {
		return reqParamMode;
	}

	
	public String getReqParamPage() {
		return reqParamPage;
	}

	public String getReqParamSecurityPolicyId() {
		return reqParamSecurityPolicyId;
	}

    public String getUsrGroupId() {
        return usrGroupId;
    }


	public SecurityPolicyForm getSecurityPolicyForm() {
		return securityPolicyForm;
	}
 
 
}
