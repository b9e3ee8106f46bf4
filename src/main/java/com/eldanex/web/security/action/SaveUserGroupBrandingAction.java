/*
 * Attaches a branding to a user group through BrandingServices. The user group, parent and
 * branding ids come from request parameters passed through the XSS cleaner, and each one that is
 * missing falls back to the form's value. Only the user group id is required, and it must parse as
 * a Long. Any exception gives "error" with a failure message; otherwise the result is "success".
 */
package com.eldanex.web.security.action;

import com.eldanex.branding.services.BrandingServices;
import com.eldanex.common.exception.RecoverableException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.security.form.UserGroupBrandingForm;
import com.privoza.servlet.common.TeamsServlet;
import com.weldero.web.struts.BaseAbstractAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Action class for adding a Branding to a UserGroup. The method in
 * actions are returning string value (SUCCESS:"success",ERROR:"error" )
 * according to the action.
 */

public class SaveUserGroupBrandingAction extends BaseAbstractAction {
	private static final long serialVersionUID = -4463251731795481191L;

	private static final Log log = LogFactory.getLog(SaveUserGroupBrandingAction.class);

	/**
	 * Supplies fallback values for ids that are absent from the request.
	 */
	private UserGroupBrandingForm userGroupBrandingForm = new UserGroupBrandingForm();
	
	@Override
	public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		log.trace(">>SaveUserGroupBrandingAction");

		String action = "success";

		String userGroupId = request.getParameter("userGroupId");
		String parentId = request.getParameter("parentId");
		String brandingId = request.getParameter("id");

		// xss cleaning original untrusted data
		XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
		// Cleaning happens before the fallbacks, so only request values pass through the cleaner;
		// values taken from the form are used as they are.
		userGroupId = cleaner.clean(userGroupId);
		parentId = cleaner.clean(parentId);
		brandingId = cleaner.clean(brandingId);

		try {

			if (userGroupId == null) {
				
				// For example, a request without userGroupId while the form holds "15" proceeds
				// with "15".
				userGroupId = userGroupBrandingForm.getUserGroupId();
			}
			
			if (brandingId == null) {				
				brandingId = userGroupBrandingForm.getId();
			}
			if (parentId == null) {				
				parentId = userGroupBrandingForm.getParentId();
			}
			
			// Checked after the fallbacks, so it fails only when neither the request nor the form
			// has an id. A non-numeric id instead throws NumberFormatException from new Long,
			// which is also caught below.
			if (userGroupId == null) {

				log.error("Error in saving User Group Branding: No User Group ID specified");
				throw new RecoverableException("Error in saving User Group Branding: No user group ID is specified");
			}
			
			// Add the Branding to the User Group
			BrandingServices.getInstance().addUserGroupBranding(new TeamsNumberIdentifier(new Long(userGroupId)),
					new TeamsIdentifier(brandingId), securitySession);			
			
			request.setAttribute("infoMsgs", "The Branding has been added successfully on User Group.");
		
		}
		 catch (Exception Error) {
				// Every failure, whether a missing id, a parse error or a service error, gets the
				// same user message.
				log.error("Error in saving User Group branding details.", Error);
				action = "error";

				request.setAttribute("errMsgs", "Failed to add Branding on User Group.");
			}
			

		log.trace("<<SaveUserGroupBrandingAction");

		return action;
	}

	@Override
	public UserGroupBrandingForm getModel() {

		return userGroupBrandingForm;
	}

	public UserGroupBrandingForm getUserGroupBrandingForm() {
		return userGroupBrandingForm;
	}
}
