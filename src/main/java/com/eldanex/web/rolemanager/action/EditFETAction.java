/*
 * Looks up one function enablement token by the fetId request parameter and stores it on the
 * request under FEATURE for the edit page, after the administrator-or-ROLE:MANAGE check. The whole
 * feature list is fetched and scanned. The edit title is set whether or not a match is found.
 */
package com.eldanex.web.rolemanager.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.role.Feature;
import com.eldanex.role.services.RoleServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.rolemanager.RoleManagerConstants;
import com.privoza.servlet.common.Common;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This action is for editing FET
 */
public class EditFETAction extends BaseAbstractAction {
	
	private static final long serialVersionUID = 4837882261028353052L;
	private static final Log log = LogFactory.getLog(EditFETAction.class);

	@Override
	public String execute(SecuritySession securitySession,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		
		String action = "success";
		log.trace(">>EditFETAction");
		
		try {
			
			if(!securitySession.isSystemAdministrator() && Common.isTokenRestricted(securitySession, "ROLE:MANAGE"))
			{
				request.setAttribute("errMsgs", "You do not have permission to perform this action.");
				log.error("Invalid action! You do not have permission to perform this action...");
				return "access_denied";
			}
			
			String featrueId = request.getParameter(RoleManagerConstants.FET_ID);
			RoleServices roleServices = RoleServices.getInstance();
			// All features are fetched even when no id was sent, so a retrieval failure shows an
			// error in that case too.
			List<Feature> features = roleServices.retrieveAllFeatures(securitySession);
			
			if(featrueId != null) {
				for(Feature feature : features) {
					// Ids compare case-insensitively and the first match wins: a parameter abc
					// finds a feature with id ABC. With no match, no FEATURE attribute is set and
					// the action still returns success.
					if(feature.getId().asString().equalsIgnoreCase(featrueId)) {
						request.setAttribute(RoleManagerConstants.FEATURE, feature);
						break;
					}
				}
			}
			
			request.setAttribute("template_title", RoleManagerConstants.EDIT_FET_TITLE);
		} catch (BaseTeamsException bte) {
			log.error("Error while retrieving feature");
			request.setAttribute("errMsgs", "An error occurred while retrieving the feature.");
		}
		
		log.trace("<<EditFETAction");
		return action;
	}
	
	@Override
	public Object getModel() {
		return null;
	}

}
