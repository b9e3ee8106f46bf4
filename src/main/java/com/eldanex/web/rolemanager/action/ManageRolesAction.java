/*
 * Prepares the role editor page. After the ROLE:MANAGE permission check it loads every feature.
 * For any mode other than "new" it also finds the role named by the roleid parameter and publishes
 * it along with the ids of its enabled features. The "delete" mode instead removes that role at
 * once and returns "delete" without building the feature list. For the other modes, features go to
 * the page as one list: default features first, then custom ones, each group sorted by
 * FeatureComparator. Service failures become an errMsgs attribute while the result stays
 * "success".
 */
package com.eldanex.web.rolemanager.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.role.Feature;
import com.eldanex.role.Role;
import com.eldanex.role.RoleFeatureEnablement;
import com.eldanex.role.services.RoleServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.rolemanager.FeatureComparator;
import com.privoza.servlet.common.Common;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ManageRolesAction extends BaseAbstractAction {

	private static final long serialVersionUID = -580413364299306395L;

	private static final Log log = LogFactory.getLog(ManageRolesAction.class);
	
	@Override
	public String execute(SecuritySession securitySession,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// Result name for the framework. Only the permission check and the delete branch change
		// what is returned, so lookup errors still return "success" with errMsgs set.
		String action = "success";
		log.trace(">>ManageRolesAction");
                String roleId = null;
                String mode = null;
		
		Role[] roles = null;
		Role exsRole= null;
		
		try{
                    // System administrators always pass. Anyone else is refused only when their
                    // session restricts the ROLE:MANAGE token.
                    if (!securitySession.isSystemAdministrator() && Common.isTokenRestricted(securitySession, "ROLE:MANAGE")) { 
                        request.setAttribute("errMsgs", "You do not have permission to perform this action.");
                        log.error("Invalid action! You do not have permission to perform this action...");                           
                        return "access_denied";
                    }

			mode = request.getParameter("mode");
			
			List<Feature> features = RoleServices.getInstance().retrieveAllFeatures(securitySession);
			
			List<Feature> customFeatures = new ArrayList<Feature>();			
			List<Feature> defaultFeatures = new ArrayList<Feature>();
			// A feature counts as custom when its flag equals "Y" in any case. For example, flags
			// Y, N and y put two features in customFeatures and one in defaultFeatures.
			for (Feature fet : features) {
				if (fet.getCustomFET().equalsIgnoreCase("Y")) {
					customFeatures.add(fet);
				} else {
					defaultFeatures.add(fet);
				}
			}		
			
			if(mode.equalsIgnoreCase("new"))
			{				
				request.setAttribute("mode", "new");				
				request.setAttribute("template_title", "New role");				
			}
			else
			{
				roleId = request.getParameter("roleid");					
				roles = RoleServices.getInstance().retrieveRoles(securitySession);
                                // With no roles retrieved, the role lookup is skipped entirely, so
                                // no role, mode or title attribute is set and only the feature
                                // list follows.
                                if (roles != null && roles.length > 0) {
	                               for (Role r : roles)
	                               {
		                               // roleid must parse as a long; otherwise a
		                               // NumberFormatException leaves execute, because only
		                               // BaseTeamsException is caught.
		                               if(r.getId().longValue() == Long.parseLong(roleId))
		                               {
			                              // The page gets a new Role built from the matched role's
			                              // id, name and description rather than the element of
			                              // the retrieved array.
			                              exsRole = new Role(r.getRoleId(), r.getName(), r.getDescription()) ;
			                              break;                                    
		                               }
	                               }
				
				      // Reached when no role has the requested id. The page gets an error message,
				      // result "success" and no feature list.
				      if (exsRole == null) {
					      log.error("No role found for id<"+roleId+">");
					      request.setAttribute("errMsgs", "Error while retrieving the role.");
					      return action;
				      }
				      List<RoleFeatureEnablement> fetForRole = RoleServices.getInstance().retrieveFeaturePermissions(exsRole.getRoleId(), securitySession);
				
				      List<TeamsIdentifier> listOfFETsForRole = new ArrayList<TeamsIdentifier>();
				
				      // Only enabled permissions contribute, which gives the page the feature ids
				      // it should show as selected.
				      for (RoleFeatureEnablement featuresEnabled: fetForRole)
				      {
					      if ( featuresEnabled.isEnabled())
					      {
						      listOfFETsForRole.add(featuresEnabled.getFeatureId());
					      }				
				      }	      
				      request.setAttribute("listOfFETsForRole",listOfFETsForRole);
				      request.setAttribute("role", exsRole );
				
				      // This is a separate if, not part of the chain below. "view" matches none of
				      // the later tests, so it only sets these two attributes and falls through to
				      // the feature list.
				      if(mode.equalsIgnoreCase("view"))
				      {					
					      request.setAttribute("mode", "view");
					      request.setAttribute("template_title", "View role");
				      }
			
				      if(mode.equalsIgnoreCase("edit"))
				      {						
					      request.setAttribute("mode", "edit");
					      request.setAttribute("template_title", "Edit role");
				      }
				      else if(mode.equalsIgnoreCase("duplicate"))
				      {				
					      request.setAttribute("mode", "duplicate");
					      request.setAttribute("template_title", "Duplicate and edit role");
				      }
				      else if(mode.equalsIgnoreCase("delete"))
				      {
					      try{
						      List<Role> list = new ArrayList<Role>();
						      list.add(exsRole);
						      // removeRoles hands back the roles it did not remove. An empty list
						      // means the role is gone; a non-empty one is reported as still
						      // assigned to users.
						      list = RoleServices.getInstance().removeRoles(list, securitySession); 	
						      if (list.size() == 0 ) {
						              request.setAttribute("infoMsgs", "Role '" + exsRole.getName() + "' successfully removed from the system.");	
						              action = "delete";
                                                              return action;
                                                      } else {
						              request.setAttribute("errMsgs", "Role is associated with one or more users.");
						              action = "delete";
                                                              return action;
						      }
					      }
					      catch (BaseTeamsException bte) {
						      log.error("Error while retrieving role for id<"+roleId+"> "+bte.getMessage());
						      request.setAttribute("errMsgs", "Error while removing the role");
						      action = "delete";
                                                      return action;
				 	      }
				      }
                                }
			}
			// Rebuilds the retrieved list in place with default features ahead of custom ones. For
			// example, default [B] and custom [C, A] give [B, A, C] if the comparator puts A
			// before C.
			Collections.sort(defaultFeatures, new FeatureComparator());
			Collections.sort(customFeatures, new FeatureComparator());				
			features.clear();
			features.addAll(defaultFeatures);
			features.addAll(customFeatures);					
			request.setAttribute("listOfFeatures", features);					
		}
		catch (BaseTeamsException bte) {
			log.error("Error while retrieving role for id<"+roleId+"> "+bte.getMessage());
			request.setAttribute("errMsgs", "Error while retrieving the role.");
		}
		log.trace("<<ManageRolesAction");
		return action;
	}

    /**
     * No form model; this action reads its inputs straight from request parameters.
     */
    @Override
    public Object getModel() {
        return null;
    }

}
