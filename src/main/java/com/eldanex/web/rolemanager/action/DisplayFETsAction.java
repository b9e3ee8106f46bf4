/*
 * Builds the list of function enablement tokens for the listing page, with built-in tokens first
 * and custom ones after, each group sorted by id. The list returned by RoleServices is emptied and
 * refilled in that order, so it must be modifiable. It is then stored under LIST_OF_FETS. A
 * BaseTeamsException leaves no list on the request but still returns success.
 */
package com.eldanex.web.rolemanager.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.role.Feature;
import com.eldanex.role.services.RoleServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.rolemanager.FeatureComparator;
import com.eldanex.web.rolemanager.RoleManagerConstants;
import com.privoza.servlet.common.Common;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This action is for displaying FET
 */
public class DisplayFETsAction extends BaseAbstractAction {
	
	private static final long serialVersionUID = 5497034277488499136L;
	private static final Log log = LogFactory.getLog(DisplayFETsAction.class);

	@Override
	public String execute(SecuritySession securitySession,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		
		String action = "success";
		log.trace(">>DisplayFETsAction");
		
		try {
			
			if(!securitySession.isSystemAdministrator() && Common.isTokenRestricted(securitySession, "ROLE:MANAGE"))
			{
				request.setAttribute("errMsgs", "You do not have permission to perform this action.");
				log.error("Invalid action! You do not have permission to perform this action...");
				return "access_denied";
			}
			
			RoleServices roleServices = RoleServices.getInstance();
			List<Feature> features = roleServices.retrieveAllFeatures(securitySession);
		  
			// Separate the features into two lists ...
			List<Feature> customFeatures = new ArrayList<Feature>();
			List<Feature> defaultFeatures = new ArrayList<Feature>();
			for(Feature fet : features) {
				// Only a custom flag equal to Y, in any case, marks a token as custom; every other
				// value counts as built-in.
				if (fet.getCustomFET().equalsIgnoreCase("Y")) {
					customFeatures.add(fet);
				} else {
					defaultFeatures.add(fet);
				}
			}

			// Sorting each group on its own keeps the groups apart. Built-in ids B and A with
			// custom id AA give A, B, AA, not A, AA, B.
			Collections.sort(defaultFeatures,new FeatureComparator());
			Collections.sort(customFeatures,new FeatureComparator());

			features.clear();
			features.addAll(defaultFeatures);
			features.addAll(customFeatures);
			
			request.setAttribute(RoleManagerConstants.LIST_OF_FETS, features);
			request.setAttribute("template_title", RoleManagerConstants.FET_MANAGER_TITLE);
		}catch (BaseTeamsException bte) {
			log.error("Error while retrieving list of FETs");
			request.setAttribute("errMsgs", "Error while retrieving list of features");
		}
		
		log.trace("<<DisplayFETsAction");
		return action;
	}
	
	@Override
	public Object getModel() {
		return null;
	}
}
