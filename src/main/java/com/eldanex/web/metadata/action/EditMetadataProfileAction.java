package com.eldanex.web.metadata.action;

import com.eldanex.metadata.MetadataProfile;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.metadata.helper.MetadataProfileHelper;
import com.privoza.servlet.common.Common;
import com.weldero.web.struts.BaseAbstractAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Loads the profile named by uoi_id into the session under "metadataProfile" and exposes uoiId,
 * action and isMetadataProfile through getters.
 */
public class EditMetadataProfileAction extends BaseAbstractAction
{
	private static final long serialVersionUID = -2926938371694936374L;
	private static final Log log = LogFactory
			.getLog(EditMetadataProfileAction.class);	
	
	private String uoiId;
	/**
	 * Separate from the local "action" in execute. This field is read through getAction, while the
	 * local is the returned outcome. It stays null when neither token is allowed or the profile is
	 * not found.
	 */
	private String action;
	private String isMetadataProfile = "TRUE";

	
	public String getUoiId()
	{
		return uoiId;
	}


	public String getAction() {
		return action;
	}
	
	public String getIsMetadataProfile() {
		return isMetadataProfile;
	}
	@Override
	public String execute(SecuritySession securitySession,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception
	{
		log.trace(">>EditMetadataProfileAction");
		
		String action = "success";
		// Do not allow non-admins from managing metadata profiles using the URL.
		if (!securitySession.isSystemAdministrator() && Common.isTokenRestricted(securitySession, "PROPERTY_TEMPLATES:EDIT") && 
			Common.isTokenRestricted(securitySession, "PROPERTY_TEMPLATES:CREATE"))
		{
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return "access_denied";
		}
		
		String uoiId = request.getParameter("uoi_id");
	
		MetadataProfile metadataProfile = MetadataProfileHelper.retrieveMetadataProfile(uoiId, securitySession);
		
		if (metadataProfile == null)
		{
			// Unable to retrieve the metadata profile, so show an error message.
			action = "error";
			request.setAttribute("errMsgs", "Eldanex was unable to retrieve the selected metadata profile for edit.  Please contact your System Administrator for help.");
		}
		else
		{
			// A request without isDuplicateMetadataProfile removes the DUPLICATE flag, so a plain
			// edit after a duplicate is not treated as a duplicate.
			request.getSession().setAttribute("metadataProfile", metadataProfile);
			
			// Unless duplicating, make sure the flag is set to indicate Edit mode rather than duplicate mode.
			if (request.getParameter("isDuplicateMetadataProfile") == null)
			{
				// Clear the metadataProfileMode just to ensure we will be in edit mode and not duplicate mode
				request.getSession().removeAttribute("metadataProfileMode");
			}
			
			// Control the edit or create buttons based on permissions
			if(!Common.isTokenRestricted(securitySession, "PROPERTY_TEMPLATES:EDIT")){
				this.action  = Integer.toString(100);
			}
			if(!Common.isTokenRestricted(securitySession, "PROPERTY_TEMPLATES:CREATE")){
				// Assigned after the edit check, so when both tokens are allowed the value is 101.
				this.action = Integer.toString(101);
			}
			// Set only on success. On error, uoiId keeps whatever this instance held before.
			this.uoiId =uoiId;			
		}
		
		// Make sure no leftover categories are in this session attribute
		request.getSession().removeAttribute("categoryData");
		
		log.trace("<<EditMetadataProfileAction");
		
		request.getSession().removeAttribute("categoryData");
		
		return action;
	}

	@Override
	public Object getModel() {
		return null;
	}
}
