/*
 * Looks up one feature for display by the fetId request parameter, after the ROLE:MANAGE
 * permission check. The parameter is compared case-insensitively with each feature's id string,
 * and the first match becomes the "feature" attribute. With no parameter or no match that
 * attribute is left unset, while the page title is still set. A service failure only adds an error
 * message, so the result is "success" unless access is denied.
 */
package com.eldanex.web.rolemanager.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.role.Feature;
import com.eldanex.role.services.RoleServices;
import com.eldanex.security.SecuritySession;
import com.privoza.servlet.common.Common;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ViewFETAction extends BaseAbstractAction {

	private static final long serialVersionUID = 646067400793014630L;
	
	private static final Log log = LogFactory.getLog(ViewFETAction.class);

	@Override
	public String execute(SecuritySession securitySession,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		String action = "success";
		log.trace(">>ViewFETAction");
		try{
                    if (!securitySession.isSystemAdministrator() && Common.isTokenRestricted(securitySession, "ROLE:MANAGE")) { 
                        request.setAttribute("errMsgs", "You do not have permission to perform this action.");
                        log.error("Invalid action! You do not have permission to perform this action...");                           
                        return "access_denied";
                    }
                 
			// The parameter is used as received, without passing through the cleaner.
			String featrueId = request.getParameter("fetId");
			List<Feature> features = RoleServices.getInstance().retrieveAllFeatures(securitySession);
			// A missing fetId skips the search, so the page renders without a feature.
			if(featrueId != null)
			{				
				for(Feature feature : features)
				{
					if(feature.getId().asString().equalsIgnoreCase(featrueId))
					{
						request.setAttribute("feature", feature);
						break;
					}
				}
			}
			request.setAttribute("template_title", "View function enablement token");
		}
		catch (BaseTeamsException bte) {
			log.error("Error while retrieving feature");
			request.setAttribute("errMsgs", "Error while retrieving feature");
		}
		log.trace("<<ViewFETAction");
		return action;
	}

    @Override
    public Object getModel() {
        return null;
    }

	
}
