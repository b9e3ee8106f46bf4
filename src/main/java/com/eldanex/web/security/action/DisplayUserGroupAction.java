/*
 * Prepares one user group for display or editing. The data covers the group itself, every field
 * restriction, its parent's restrictions and its own selected restrictions, and whether the
 * current user may administer it. On the branding page it also covers the brandings. execute first
 * limits access to system and user group administrators. It then reads userGroupId, mode and page
 * through WebAdminUtility and runs each through the XSS cleaner. The results go into the
 * UserGroupForm and into request attributes, with defaults for mode and page, and setActionUrl
 * records the group id and mode.
 */
package com.eldanex.web.security.action;

import com.eldanex.branding.services.BrandingServices;
import com.eldanex.common.exception.RecoverableException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.field.FieldRestriction;
import com.eldanex.security.field.services.FieldRestrictionServices;
import com.eldanex.web.security.UserGroupAdministratorsManager;
import com.eldanex.web.security.UserGroupData;
import com.eldanex.web.security.form.UserGroupForm;
import com.eldanex.web.security.helper.UserGroupHelper;
import com.privoza.servlet.admin.common.WebAdminUtility;
import com.privoza.servlet.common.TeamsServlet;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Action class for displaying a User Group.
 * 
 */
public class DisplayUserGroupAction extends BaseUserGroupAction {
	private static final long serialVersionUID = 6187093380998972385L;
	private static final Log log = LogFactory
			.getLog(DisplayUserGroupAction.class);

	private UserGroupForm userGroupForm = new UserGroupForm();

	public DisplayUserGroupAction() {
		super();
	}

	@SuppressWarnings("unchecked")
	public String execute(SecuritySession securitySession,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		log.trace(">>DisplayUserGroupAction");
		String action = "success";
		if (!securitySession.isSystemAdministrator()) {
			if (!UserGroupAdministratorsManager.getInstance().isAdministrator(
					securitySession.getUserId().asString(), securitySession)) {
				request.setAttribute("errMsgs",
						"You do not have permission to perform this action.");
				return "access_denied";
			}
		}

		String userGroupId = WebAdminUtility.getRequestParamOrAttribute(
				request, "userGroupId");

		String mode = WebAdminUtility.getRequestParamOrAttribute(request, "mode");
		String page = WebAdminUtility.getRequestParamOrAttribute(request, "page");

		// Cleaning happens before any use, so the request attributes and the action URL carry the
		// cleaned values.
		XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
		mode = cleaner.clean(mode);
		userGroupId = cleaner.clean(userGroupId);
		page = cleaner.clean(page);

		// Only a null id is rejected here. The later new Long calls throw NumberFormatException
		// for an empty or non-numeric id.
		if (userGroupId == null) {
			log.error("Error in getting User Group ID: User Group ID is null");
			throw new RecoverableException(
					"Error in getting User Group ID: User Group ID is null");
		} else {
			log.info("Getting the user group object with ID: " + userGroupId);
			UserGroupData userGroupData = null;

			// The flag is true only on the "Users" page, compared without regard to case; every
			// other page, and no page at all, passes false.
			if(page!=null &&  page.equalsIgnoreCase("Users"))
			{
			 userGroupData = UserGroupHelper
					.retrieveUserGroupData(userGroupId, true, securitySession);
			}
				
			else
			{
			 userGroupData = UserGroupHelper
					.retrieveUserGroupData(userGroupId, false, securitySession);	
			}
					
			//***********************************************************************
			// Fetching all Field Restrictions
			//***********************************************************************
			
			List<FieldRestriction> fields =FieldRestrictionServices.getInstance().
											getAllFieldRestrictions(securitySession);		
			// Every restriction returned by getAllFieldRestrictions goes into the group data, and
			// later also into the FieldRestrictionList request attribute.
			userGroupData.setFieldRestriction(fields);
		
			// A group without a parent gets no parent restrictions set.
			if(userGroupData.getParentId()!=null)
			{
				List<FieldRestriction> parentFields =FieldRestrictionServices.getInstance().
				                              getFieldRestrictionsForUserGroup(userGroupData.getParentId(), securitySession);
				userGroupData.setParentFieldRestrictions(parentFields);
			}	
			
			//***********************************************************************
			//Fetching Selected Field Restriction for this user group
			//***********************************************************************
			
			List<FieldRestriction> fieldsRestrcition =FieldRestrictionServices.getInstance().
			                      getFieldRestrictionsForUserGroup(new TeamsNumberIdentifier(new Long(userGroupId)), securitySession);
			// Turns the group's own restrictions into their id strings, in list order. For
			// example, restrictions with ids 4 and 9 become {"4", "9"}.
			String[] selectedFields = new String[fieldsRestrcition.size()];
			int i = 0;
			for (FieldRestriction f: fieldsRestrcition) {
				selectedFields[i] = f.getId().toString();
				i++;
			}
			userGroupData.setSelectedfieldRestriction(selectedFields);

			// Computed for every page and always stored in the form, but put in a request
			// attribute only on the branding page.
			boolean canUserGroupAdmin = UserGroupHelper
					.canCurrentUserAdministerUserGroup(
							getCurrentUserId(securitySession), new Long(
									userGroupId), securitySession);
			
	//**********************************************************************					
	//   Add Branding list to display
	//**********************************************************************
		if(page!=null &&  page.equalsIgnoreCase("Branding"))
		{
		// The branding list and the group's current branding are loaded only when page equals
		// "Branding", ignoring case.
		request.setAttribute("brandings", 
				    BrandingServices.getInstance().retrieveAllBrandings(securitySession));
			
		request.setAttribute("selectedBranding",
				BrandingServices.getInstance().retrieveBrandingForUserGroup(
						new TeamsNumberIdentifier(new Long(userGroupId)), securitySession));
		
		request.setAttribute("canUserGroupAdmin", canUserGroupAdmin);
		
		}
			
			userGroupForm.setUserGroupData(userGroupData);
			userGroupForm.setCanAdminister(canUserGroupAdmin);

			// Passes true only when mode is exactly "edit", and it is checked before a null mode
			// falls back to "view".
			setCurrentUserGroupStatus(request, userGroupId, ("edit"
					.equals(mode)), securitySession);

			request.setAttribute("FieldRestrictionList", fields);
			
			// The defaults are applied after the form and setCurrentUserGroupStatus are done, so
			// they affect only request attributes and the action URL. For example, a request with
			// only userGroupId=12 gives mode "view", page "Info" and the URL
			// "userGroupId=12&mode=view".
			if (mode == null) {
				  
				mode = "view";
			}
			
			if (page == null) {
				page = "Info";
			}

			request.setAttribute("userGroupId", userGroupId);
			request.setAttribute("mode", mode);
			request.setAttribute("page", page); 

			userGroupId = userGroupId != null ? userGroupId : null;
			mode = mode != null ? mode : "view";
			setActionUrl("userGroupId=" + userGroupId + "&" + "mode" + "="
					+ mode);
			log.trace("<<DisplayUserGroupAction");
			return action;
		}
	}

	public UserGroupForm getModel() {
		return userGroupForm;
	}

	public UserGroupForm getUserGroupForm() {
		return userGroupForm;
	}
}
