package com.eldanex.web.metadata.action;

import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.UserGroup;
import com.eldanex.security.services.UserGroupServices;
import com.privoza.servlet.common.Common;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Action class to handle adding or removing of user groups from the selected list that will be used to add into the template or to delete from
 * the template.
 *
 */
public class UserGroupImportTemplateAction extends BaseAbstractAction
{
	private static final Log log = LogFactory.getLog(UserGroupImportTemplateAction.class);	

	@Override
	public Object getModel() {
		return null;
	}

	@Override
	public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		log.trace(">>UserGroupImportTemplateAction");
		
		String action = "success";
		// Do not allow non-admins from managing metadata profiles using the URL.
		if (!securitySession.isSystemAdministrator() && Common.isTokenRestricted(securitySession, "PROPERTY_TEMPLATES:CREATE") 
				&& Common.isTokenRestricted(securitySession, "PROPERTY_TEMPLATES:EDIT"))
		{
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return "access_denied";
		}
		
		// Once viewOnly is in the session, every later request returns here without touching the
		// selection until ImportTemplateCleanup removes it.
		if (request.getParameter("viewOnly") != null || request.getSession().getAttribute("viewOnly") != null) {
			request.getSession().setAttribute("viewOnly", true);
			return action;
		} else {
		
			String userGroupId = request.getParameter("userGroupId");
			/*
			 * Store the selected user groups into session map
			 */
			Map<String, String> selectedUserGroups = null;
			HttpSession httpSession = request.getSession();
			if (httpSession.getAttribute("importTemplateSelectedUserGroups") != null){
				selectedUserGroups = (Map<String, String>) httpSession.getAttribute("importTemplateSelectedUserGroups");
			} else {
				selectedUserGroups = new HashMap<String, String>();
				httpSession.setAttribute("importTemplateSelectedUserGroups", selectedUserGroups);
				// On the first request in a session that submits no group, group "1" is added.
				if (userGroupId == null) {
					userGroupId = "1";
				}
			}
			
			String type = request.getParameter("type");
			if (type != null && "delete".equals(type)) {
				if (selectedUserGroups.containsKey(userGroupId)) {
					selectedUserGroups.remove(userGroupId);
				}
				return action;
			} else {
				if (userGroupId != null) {
					// A checkbox value sent with this request wins over the one stored in the session.
					String checkAllSubGroups = request.getParameter("import-template-select-all-subgroups") != null
							? request.getParameter("import-template-select-all-subgroups") : (String) httpSession.getAttribute("import-template-select-all-subgroups");
					// The id must parse as a long, otherwise NumberFormatException propagates.
					// Keys are group ids as strings and values are paths, so re-adding a group
					// overwrites its entry.
					UserGroup parentGroup = UserGroupServices.getInstance().retrieveUserGroup(new TeamsNumberIdentifier(Long.parseLong(userGroupId)), securitySession);
					selectedUserGroups.put(parentGroup.getId().asString(), parentGroup.getPath());
					if (checkAllSubGroups != null && "true".equals(checkAllSubGroups)) {
						List<UserGroup> subGroups = UserGroupServices.getInstance().retrieveAllChildUserGroups(new TeamsNumberIdentifier(Long.parseLong(userGroupId)), securitySession);
						if (subGroups != null) {
							for (UserGroup userGroup : subGroups)
								selectedUserGroups.put(userGroup.getId().asString(), userGroup.getPath());
						}						
					}
				}
			}
			
			// Only an explicit "true" keeps the flag. Any other value clears it, and an absent
			// parameter leaves it unchanged.
			String checkBoxStatus = request.getParameter("import-template-select-all-subgroups");
			if (checkBoxStatus != null) {
				if ("true".equals(checkBoxStatus))
					httpSession.setAttribute("import-template-select-all-subgroups", "true");
				else
					httpSession.removeAttribute("import-template-select-all-subgroups");
			}
		}
		
		log.trace("<<UserGroupImportTemplateAction");
		return action;
	}
}
