package com.eldanex.web.metadata.action;

import com.eldanex.app.asset.helper.AssetHelper;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.cache.WebClientLegacyCacheHelper;
import com.privoza.asset.Asset;
import com.privoza.servlet.common.Common;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Prepares a duplicate by pointing the action URL at EditMetadataProfile with
 * isDuplicateMetadataProfile=Y and leaving a DUPLICATE mode flag in the session.
 */
public class DuplicateEditMetadataProfileAction extends EditMetadataProfileAction
{
	private static final long serialVersionUID = -3616328258589330537L;
	private static final Log log =  LogFactory.getLog(DuplicateEditMetadataProfileAction.class);
	
	@Override
	public String execute(SecuritySession securitySession,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception
	{
		log.trace(">>DuplicateEditMetadataProfileAction");
		
		String action = "success";
		// Do not allow non-admins from managing metadata profiles using the URL.
		if (!securitySession.isSystemAdministrator() && Common.isTokenRestricted(securitySession, "PROPERTY_TEMPLATES:CREATE"))
		{
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return "access_denied";
		}
		
		// Checked again without the administrator exemption, so a system administrator whose
		// create token is restricted gets the "message" outcome instead.
		if (Common.isTokenRestricted(securitySession, "PROPERTY_TEMPLATES:CREATE")) {
			request.setAttribute("message", "Your user type doesn't support this feature. Please contact the Eldanex administrator.");
			action = "message";
			return action;
		}
		String uoiId = request.getParameter("uoi_id");

		// Duplicate uses the existing Edit methods, but sets a flag in the session
		// to specify that are doing a Duplicate instead of an Edit.
		Asset asset = AssetHelper.findLegacyAsset(uoiId,securitySession);
		// Runs whether or not the asset was found.
		WebClientLegacyCacheHelper.clearRemoteWebClientLegacyCaches();
		if (asset == null)
		{
			// Unable to retrieve the metadata profile, so show an error message.
			action = "error";
			request.setAttribute("errMsgs", "Eldanex was unable to duplicate the selected metadata profile.  Please contact your System Administrator for help.");
		}
		else
		{
			// Set the flag to indicate that we are duplicating
			request.getSession().setAttribute("metadataProfileMode", "DUPLICATE");
			
			// action is still "success" here, so the URL is always set when the asset exists.
			// EditMetadataProfileAction keeps the DUPLICATE flag only when
			// isDuplicateMetadataProfile is present, so the flag and the parameter are both
			// needed.
			if (action.equals("success"))
			{
				// Point the actionUrl at EditMetadataProfile, which handles the duplicate.
				setActionUrl("/do/EditMetadataProfile?uoi_id=" + asset.getId().toString() + "&" + "isDuplicateMetadataProfile" + "=Y");
			}
		}
		
		// Make sure no leftover categories are in this session attribute
		request.getSession().removeAttribute("categoryData");
		
		log.trace("<<DuplicateEditMetadataProfileAction");
		

		request.getSession().removeAttribute(
				"categoryData");
		return action;
	}

}
