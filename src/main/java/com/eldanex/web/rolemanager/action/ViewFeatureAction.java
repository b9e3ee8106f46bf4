/*
 * Shows one feature chosen by the fetId request parameter, together with a back link taken from
 * the form model. After the ROLE:MANAGE check, the parameter is cleaned and compared
 * case-insensitively with every feature id, and the first match becomes the "feature" attribute.
 * The page title and backURL are set whether or not a match is found. A service failure adds an
 * error message but keeps the result "success".
 */
package com.eldanex.web.rolemanager.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.role.Feature;
import com.eldanex.role.services.RoleServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.rolemanager.form.RoleManagerForm;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.TeamsServlet;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ViewFeatureAction extends BaseAbstractAction{
	
	private static final long serialVersionUID = 2878998707019751094L;

	private static final Log log = LogFactory.getLog(ViewFeatureAction.class);
	
	/**
	 * Form model exposed by getModel; execute reads only its backURL.
	 */
	private RoleManagerForm roleForm = new RoleManagerForm();

	@Override
	public String execute(SecuritySession securitySession,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		String action = "success";
		log.trace(">>ViewFeatureAction");
		try{
			if (!securitySession.isSystemAdministrator() && Common.isTokenRestricted(securitySession, "ROLE:MANAGE")) { 
	                        request.setAttribute("errMsgs", "You do not have permission to perform this action.");
	                        log.error("Invalid action! You do not have permission to perform this action...");                           
	                        return "access_denied";
	                }
		
			XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
			String featrueId = request.getParameter("fetId");
			// Cleaning happens before the null check below, and the search compares against the
			// cleaned id.
			featrueId = cleaner.clean(featrueId);
			String backURL = roleForm.getBackURL();
			List<Feature> features = RoleServices.getInstance().retrieveAllFeatures(securitySession);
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
			// backURL is passed to the page unchanged for its return link.
			request.setAttribute("backURL", backURL);
		}
		catch (BaseTeamsException bte) {
			log.error("Error while retrieving features");
			request.setAttribute("errMsgs", "Error while retrieving features");
		}
		log.trace("<<ViewFeatureAction");
		return action;
	}

    @Override
    public RoleManagerForm getModel() {
        return roleForm;
    }

}
