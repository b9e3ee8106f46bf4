/*
 * Shows the permissions that one user group holds under one security policy. After the
 * administrator check, the cleaned policy id, group id and mode are saved into fields for the
 * view, and only a non-empty group id leads to any lookup. The group data and the policy
 * permissions are fetched in two separate try blocks. Each block stores its result on the
 * SecurityPolicyForm or an error message on the request. The base class is then told the current
 * policy status whether or not the lookups worked, and a normal return past the permission check
 * gives "success".
 */
package com.eldanex.web.security.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.security.SecurityPermissions;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.security.SecurityPolicyAdministratorsManager;
import com.eldanex.web.security.UserGroupData;
import com.eldanex.web.security.form.SecurityPolicyForm;
import com.eldanex.web.security.helper.SecurityPolicyHelper;
import com.eldanex.web.security.helper.UserGroupHelper;
import com.privoza.servlet.common.TeamsServlet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Class for action class DisplaySecurityPolicyPermissionsAction
 */
public class DisplaySecurityPolicyPermissionsAction extends BaseSecurityPolicyAction
{ 
	private static final	long	serialVersionUID	= 1642301229272319759L;
	private static final	Log	log	=	LogFactory.getLog(DisplaySecurityPolicyPermissionsAction.class);
 	/**
 	 * Backing form returned by getModel; it is filled only when a group id is given.
 	 */
 	protected	SecurityPolicyForm	securityPolicyForm	=	new SecurityPolicyForm();
	/**
	 * These fields keep the cleaned values without defaults, so a missing mode stays null.
	 */
	private	String	reqParamMode			=	null;
	private	String	reqParamUserGroupId		=	null;
	private	String	reqParamSecurityPolicyId	=	null;
   
    @Override
    public String execute(SecuritySession securitySession,  HttpServletRequest request, HttpServletResponse response) throws Exception
    {
		log.trace(">>DisplaySecurityPolicyPermissionsAction");
        String action = "success";
        
        // Check user permissions
        if(!securitySession.isSystemAdministrator() && !SecurityPolicyAdministratorsManager.getInstance().isAdministrator(securitySession.getUserId(), securitySession))
        {
        	// Set error message and return an error.
        	request.setAttribute("errMsgs", "You do not have permission to perform this action.");
            return "access_denied";
        }
        
        //get request parameter
        String securityPolicyId = request.getParameter("securityPolicyId");	
        String userGroupId = request.getParameter( "userGroupId");	
        String mode = request.getParameter( "mode");
        
        XssCleaner cleaner =TeamsServlet.getXssCleanerInstance();	    	        
		// ####NOSONAR -STOP083
		securityPolicyId = cleaner.clean(securityPolicyId);
	    userGroupId = cleaner.clean(userGroupId);
		mode = cleaner.clean(mode);
		
         
        // Save the request paramteres
        reqParamMode = mode;
        reqParamUserGroupId = userGroupId;
        reqParamSecurityPolicyId = securityPolicyId; 

        // Only if the user group ID is available
        if( (userGroupId != null) && !(userGroupId.equals("")) )
        {
            	// The separate try blocks keep the two lookups independent: a failed group lookup
            	// still lets the permissions load, and the reverse.
            	try
            	{	
            		// Retrieve the User Group Data
            		log.info("Retrieving the User Group object with ID: " + userGroupId);
            		UserGroupData userGroupData = UserGroupHelper.retrieveUserGroupData(userGroupId,false, securitySession);
            		securityPolicyForm.setUserGroupData(userGroupData);
            	}
            	catch (BaseTeamsException bte)         
            	{
                    log.error("Error in retrieving User Group", bte);

                    // Set error message that could be of
                    // some use to the users.
                    request.setAttribute("errMsgs", "Eldanex was unable to retrieve the User Group.  Please contact the Eldanex administrator.");
            	}
        	    
        		// If both lookups fail, this block's message replaces the one set above, since
        		// both use "errMsgs".
        		try
        		{
                    // Retrieve the Security Permissions and set to form 
                    log.info("Retrieving the Security Permissions for Security Policy ID: " + securityPolicyId + " and User Group ID: " + userGroupId);
                    // Only BaseTeamsException is caught; any other exception leaves execute.
                    SecurityPermissions securityPermissions = SecurityPolicyHelper.retrieveSecurityPolicyPermissions(securityPolicyId, userGroupId, securitySession);
                    securityPolicyForm.setSecurityPermissions(securityPermissions);
        		}
                catch (BaseTeamsException bte)         
                {
                	 log.error("Error in retrieving Security Permissions User Group", bte);

                     // Set error message that could be of
                     // some use to the users.
                     request.setAttribute("errMsgs", "Eldanex was unable to retrieve the Security Policy permissions.  Please contact the Eldanex administrator.");
                }
        	
            // Runs even after failed lookups; only the exact mode "edit" flags edit mode.
            setCurrentSecurityPolicyStatus(request,securityPolicyId, userGroupId, "edit".equals(mode), securitySession);
            
        }
        else 
        {
        	// Without a group id, nothing is set on the form, and "success" is returned without
        	// the closing trace log.
        	return action;
       	}
		
		log.trace("<<DisplaySecurityPolicyPermissionsAction");
        return action;
    }

	@Override
	public SecurityPolicyForm getModel() {
		return securityPolicyForm;
	}

	public String getReqParamMode() {
		return reqParamMode;
	}

	public String getReqParamUserGroupId() {
		return reqParamUserGroupId;
	}

	public String getReqParamSecurityPolicyId() {
		return reqParamSecurityPolicyId;
	}

	public SecurityPolicyForm getSecurityPolicyForm() {
		return securityPolicyForm;
	}
	
 
}
