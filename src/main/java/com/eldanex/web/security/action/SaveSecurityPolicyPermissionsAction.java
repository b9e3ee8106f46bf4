/*
 * Saves the permission choices on a security policy for one user group, but only after checking
 * that the caller is a system administrator or is listed by SecurityPolicyAdministratorsManager.
 * The form is reset the first time getModel hands it out and then carries the selected and
 * disabled-selected permissions that execute passes to SecurityPolicyHelper. After saving, the
 * policy is unlocked. The result is "access_denied", "success" or "error", and the values
 * describing the next page are left in the reqParam fields, which the getters expose.
 */
package com.eldanex.web.security.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.security.SecurityPolicyAdministratorsManager;
import com.eldanex.web.security.form.SecurityPolicyForm;
import com.eldanex.web.security.helper.SecurityPolicyHelper;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SaveSecurityPolicyPermissionsAction extends BaseSecurityPolicyAction 
{
	private static final long serialVersionUID = -7506712010105214224L;

	private static final Log log = LogFactory.getLog(SaveSecurityPolicyPermissionsAction.class);

	/**
	 * Holds the permission selections that execute passes on; getModel resets it once before first
	 * handing it out.
	 */
	private SecurityPolicyForm securityPolicyForm = new SecurityPolicyForm();

	/**
	 * Set during execute and read through the getters below: page is always "Permissions", refresh
	 * hierarchy and type are set only after a successful save, and mode is "view" after either
	 * outcome.
	 */
	private String reqParamPage;
	private String reqParamUserGroupId;
	private String reqParamSecurityPolicyId;
	private String reqParamRefreshHierarchy;
	private String reqParamType;
	private String reqParamMode;

	@Override
	public String execute(SecuritySession securitySession,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		log.trace(">>SaveSecurityPolicyPermissionsAction");


		String action = "success";
		// System administrators pass without the per-user lookup. A denied request returns before
		// any parameter is read, so no policy is saved or unlocked.
		if (!securitySession.isSystemAdministrator() &&
				!SecurityPolicyAdministratorsManager.getInstance().isAdministrator(securitySession.getUserId(), securitySession)) {
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return "access_denied";
		}

		String securityPolicyId = request.getParameter("securityPolicyId");
		String userGroupId      = request.getParameter("userGroupId");
		// With no userGroupId in the request, the group of the current security policy (from the
		// base class) is used instead.
		if (userGroupId == null)
			userGroupId = getCurrentSecurityPolicyUserGroupId(request);

		// Assigned before the try block so the getters return them on the error path too.
		reqParamPage 					= "Permissions";
		reqParamUserGroupId 			= userGroupId;
		reqParamSecurityPolicyId 		= securityPolicyId;

		try
		{

			// A missing policy id goes through the same catch block as a failed save, so the user
			// sees the generic error message.
			if(securityPolicyId == null)
			{
				throw new BaseTeamsException("message.error.security.securitypolicy.permissions.save","Error in saving or creating Security Policy permissions.");
			}
			else
			{		
				log.info("Updating Security Policy permissions...");	
				SecurityPolicyHelper.updateSecurityPolicyPermissions(securityPolicyId, userGroupId, securityPolicyForm.getSelectedPermissions(), securityPolicyForm.getDisabledSelectedPermissions(), securitySession);
				log.info("Updated Security Policy permissions successfully.");

				request.setAttribute("infoMsgs", "Your changes have been saved successfully.");

				//Unlock the security policy
				SecurityPolicyHelper.unlockSecurityPolicy(securityPolicyId,false,securitySession);
				// Reached only when both the save and the unlock above completed; the unlock here
				// passes false, while the catch block passes true.
				reqParamRefreshHierarchy	= "TRUE";
				reqParamType          		= "SecurityPolicy";
				reqParamMode				= "view";
			}

		}
		catch(BaseTeamsException Error)
		{
			log.error("Error in saving Security Policy permissions.",Error);
			action = "error";
			// If this unlock throws a BaseTeamsException itself, it leaves execute uncaught
			// instead of producing "error".
			SecurityPolicyHelper.unlockSecurityPolicy(securityPolicyId,true,securitySession);
			reqParamMode   = "view";

			request.setAttribute("errMsgs", "Eldanex was unable to save the Security Policy.  Please contact the Eldanex administrator.");
		}

		log.trace("<<SaveSecurityPolicyPermissionsAction");
		return action;
	}

	@Override
	public SecurityPolicyForm getModel() {
		//Reset the form if it has not been reset yet
		if (!securityPolicyForm.isReset()) {
			// The isReset guard keeps later calls from wiping selections already placed on the
			// form after the first reset.
			securityPolicyForm.reset();
		}
		return securityPolicyForm;
	}

	public String getReqParamSecurityPolicyId() {
		return reqParamSecurityPolicyId;
	}

	public String getReqParamRefreshHierarchy() {
		return reqParamRefreshHierarchy;
	}

	public String getReqParamPage() {
		return reqParamPage;
	}

	public String getReqParamType() {
		return reqParamType;
	}

	public String getReqParamMode() {
		return reqParamMode;
	}

	public String getReqParamUserGroupId() {
		return reqParamUserGroupId;
	}
}
