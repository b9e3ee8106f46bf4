/*
 * Applies a submitted role form. After the ROLE:MANAGE check it reads the name, description and
 * selected feature ids from roleManagerForm and cleans the mode, name and description. It then
 * creates, edits or duplicates a role depending on the mode parameter. Both "new" and "duplicate"
 * go through createRole, which refuses a name already used by any role regardless of case; "edit"
 * renames and re-permissions the role matched by roleid through editRole. buildFETObjects turns
 * the submitted ids into Feature objects taken from the full feature list. Any BaseTeamsException
 * ends in result "error" with the submitted values echoed back for re-display.
 */
package com.eldanex.web.rolemanager.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.role.Feature;
import com.eldanex.role.Role;
import com.eldanex.role.RoleFeatureEnablement;
import com.eldanex.role.services.RoleServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.rolemanager.form.RoleManagerForm;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.TeamsServlet;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ProcessRolesAction extends BaseAbstractAction {

	private static final long serialVersionUID = -966460203091827785L;

	private static final Log log = LogFactory.getLog(ProcessRolesAction.class);
	
	/**
	 * Form model handed out by getModel; execute reads the submitted name, description and feature
	 * ids from this same instance.
	 */
	private RoleManagerForm roleManagerForm = new RoleManagerForm();
	
	
        @Override
	public String execute(SecuritySession securitySession,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		String action = "success";
		log.trace(">>ProcessRolesAction");
                
                String roleId = null;
                String mode = null;
		
		Role[] roles = null;
		Role exsRole = null;
		
		String roleName = null;
		String roleDescription = null;
		String[] featureIds = null;
                               	
		try{
                    // The access_denied value set here does not last. The exception thrown next is
                    // caught below, which sets the result to "error" and replaces errMsgs with the
                    // exception's localized message.
                    if (!securitySession.isSystemAdministrator() && Common.isTokenRestricted(securitySession, "ROLE:MANAGE")) { 
                        request.setAttribute("errMsgs", "You do not have permission to perform this action.");
                        log.error("Invalid action! You do not have permission to perform this action...");
                        action = "access_denied";
                        throw new BaseTeamsException("errMsgs", "You do not have permission to perform this action.");
                    }

			mode = request.getParameter("mode");
			
			List<Feature> features = RoleServices.getInstance().retrieveAllFeatures(securitySession);
                        
                        roleName = roleManagerForm.getRoleName();
			roleDescription = roleManagerForm.getRoleDescription();			
			// The role list is fetched up front because both the duplicate-name check in
			// createRole and the roleid lookup below use it.
			roles = RoleServices.getInstance().retrieveRoles(securitySession);
			featureIds = roleManagerForm.getFetIds();
                        // Only mode, name and description pass through the cleaner; the
                        // comparisons and stored values below use the cleaned strings, while
                        // featureIds are matched as submitted.
                        XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
                        mode = cleaner.clean(mode);
                        roleName = cleaner.clean(roleName);
                        roleDescription = cleaner.clean(roleDescription);
                        
			if(mode.equalsIgnoreCase("new"))
			{
				// A false return means the name was already taken. createRole has then already
				// stored the failure attributes, so only the result needs changing here.
				boolean flag = createRole(request, response, roleName.trim(), roleDescription, features, featureIds, roles, securitySession);
				if (!flag) {
					action = "error";					
				} 										
			}
			else
			{
				roleId = request.getParameter("roleid");
                                // With no roles retrieved, edit and duplicate do nothing and the
                                // request still ends as "success".
                                if (roles != null && roles.length > 0) {
	                                for (Role r : roles)
	                                {
		                                // roleid must parse as a long; a NumberFormatException is
		                                // not caught by this method's handler.
		                                if(r.getId().longValue() == Long.parseLong(roleId))
		                                {
			                               // The array element itself is kept, so editRole changes
			                               // and saves this object, and the "role" attribute then
			                               // shows the new name.
			                               exsRole = r;
			                               break;
		                                }
	                                }
			
	                                // Thrown inside the try, so it reaches the catch below with
	                                // roleId already set.
	                                if (exsRole == null) {
		                                throw new BaseTeamsException("errMsgs", "Role '" + roleId + "' does not exist.");
	                                }
	                                List<RoleFeatureEnablement> fetForRole = RoleServices.getInstance().retrieveFeaturePermissions(exsRole.getRoleId(), securitySession);
			
			                        List<TeamsIdentifier> listOfFETsForRole = new ArrayList<TeamsIdentifier>();
			
		                                for (RoleFeatureEnablement featuresEnabled: fetForRole)
		                                {
			                             if ( featuresEnabled.isEnabled())
			                             {
				                          listOfFETsForRole.add(featuresEnabled.getFeatureId());
			                             }
		                                }
		
		
		                                if(mode.equalsIgnoreCase("edit"))
		                                {
			                               // The selection is resolved against the full feature
			                               // list, so submitted ids that match no feature are
			                               // dropped.
			                               editRole(exsRole, roleName, roleDescription, buildFETObjects(features, featureIds), securitySession);
			                               request.setAttribute("role", exsRole);
			                               request.setAttribute("mode", "edit");
			                               request.setAttribute("infoMsgs", "Role '" + exsRole.getName() + "' successfully updated.");
			
		                                }
		                                else if(mode.equalsIgnoreCase("duplicate"))
		                                {
			                               // Duplicate creates a brand-new role from the form
			                               // values. The matched role only supplies the "role"
			                               // attribute for the page, and createRole picks its
			                               // duplicate-specific message from the mode parameter.
			                               boolean flag = createRole(request, response, roleName.trim(), roleDescription, features, featureIds, roles, securitySession);
			                               if (!flag) {
				                                action = "error";
			                                } else {
				                               request.setAttribute("role", exsRole);
				                               request.setAttribute("mode", "duplicate");
			                               }
		                                }                               
                                }                               
            		}
			request.setAttribute("listOfFeatures", features);
		}
		catch (BaseTeamsException bte) {
			
                        // The localized message is taken first because errMsgs is overwritten with
                        // it at the end of this block. That replaces the role-specific message set
                        // when roleId is known.
                        String msg = bte.getLocalizedMessage(request.getLocale());
			action = "error";
			if (roleId != null) {
				log.error("Error while processing role '<"+roleId+"> '"+bte.getMessage());
				request.setAttribute("errMsgs", "Error while processing the role ["+(exsRole != null ? exsRole.getName() : roleId)+"] : "+bte.getMessage());
			}
			   
			// Echoing the submitted name, description and feature ids lets the page refill the
			// form after a failure.
			request.setAttribute("failure", "TRUE");	
			request.setAttribute("requestParamRoleName", roleName);
			request.setAttribute("requestParamRoleDescription", roleDescription);
			request.setAttribute("requestParamSelectedFETs", featureIds);
                        request.setAttribute("errMsgs", msg);
		}
		log.trace("<<ProcessRolesAction");
		return action;
	}

    @Override
    public RoleManagerForm getModel() {
        return roleManagerForm;
    }



	/**
	 * Creates a role named roleName with the selected features unless a role of that name exists,
	 * and returns true. Otherwise it stores the failure attributes and message and returns false;
	 * for example, an existing "Admin" blocks a new "admin".
	 */
	private boolean createRole(HttpServletRequest request, HttpServletResponse response, String roleName,
			String description, List<Feature> features, String[] featureIds, Role[] roles, SecuritySession session) throws BaseTeamsException {
		
		String infoMsg = "Role '" + roleName + "' successfully created.";
		// Reads the raw mode parameter rather than the cleaned value used by execute; only the
		// message text depends on it.
		if (request.getParameter("mode").equalsIgnoreCase("duplicate")) {
			infoMsg = "Role '" + roleName + "' successfully duplicated and updated.";
		}
		if(!checkIfRoleExists(roleName, roles))
		{
			Role role = new Role( roleName, description);				
			RoleServices.getInstance().createOrUpdateRole(role, buildFETObjects(features, featureIds), session);
			
			request.setAttribute("infoMsgs", infoMsg);
			return true;
		}
		else
		{				
			request.setAttribute("failure", "TRUE");
			request.setAttribute("requestParamRoleName", roleName);
			request.setAttribute("requestParamRoleDescription", description);
			request.setAttribute("requestParamSelectedFETs", featureIds);
			request.setAttribute("errMsgs", "Role with name '" + roleName + "' already exists.");

			return false;
		}
	}

	/**
	 * Renames, re-describes and saves the passed role with exactly the given features. The name is
	 * trimmed here because the edit branch passes it untrimmed.
	 */
	private void editRole(Role exsRole, String roleName,
			String description, List<Feature> features, SecuritySession session) throws BaseTeamsException {
				
		exsRole.setName( roleName.trim() );
		exsRole.setDescription( description );
		RoleServices.getInstance().createOrUpdateRole(exsRole,features, session);			
	}	

	
	/**
	 * Keeps each feature whose id string equals a selected id exactly, case-sensitively, in the
	 * order of allFeatures. For example, features F1, F2, F3 with selection [F3, F1] give [F1,
	 * F3]. A null selection yields an empty list, and an id listed twice adds its feature twice.
	 */
	private List<Feature> buildFETObjects(List<Feature> allFeatures, String[] selectedFeature)
	{
		List<Feature> list = new ArrayList<Feature>();
		if (selectedFeature != null) {
			for(Feature feature : allFeatures)
			{
				for (String fetId: selectedFeature)			
				{
					if(feature.getId().asString().equals(fetId))
					{
						list.add(feature);
					}
				}
			}
		}
		return list;
        }
	
	
	/**
	 * Case-insensitive name match over all roles; roles must not be null, since the loop
	 * dereferences it.
	 */
	private boolean checkIfRoleExists(String roleName, Role[] roles)
	{
		for (Role  role : roles)
		{
			if(role.getName().equalsIgnoreCase(roleName))
			{
				return true;
			}
		}
		return false;
	}

}
