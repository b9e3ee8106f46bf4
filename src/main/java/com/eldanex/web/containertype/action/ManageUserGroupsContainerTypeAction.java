/*
 * Maintains the set of user groups picked for a container type across requests. The set lives in
 * the HTTP session under "selectedAllowedUserGroups" as an insertion-ordered map from group id to
 * group path. Each call does one of three things: it freezes the picker in view-only mode, removes
 * one group when type is "delete", or adds the group named by userGroupId, optionally with all its
 * descendants. After adding, it remembers the state of the select-all-subgroups checkbox in the
 * session for later calls. ContainerTypeCleanup removes the view-only flag set here.
 */
package com.eldanex.web.containertype.action;

import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.UserGroup;
import com.eldanex.security.services.UserGroupServices;
import com.privoza.servlet.common.Common;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ManageUserGroupsContainerTypeAction extends BaseAbstractAction {
	
	private static final long serialVersionUID = 2297585651532954547L;
	private static final Log log = LogFactory.getLog(ManageUserGroupsContainerTypeAction.class);
	
	@Override
	public String execute(SecuritySession securitySession,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		log.trace(">>UserGroupSearchConfiguratonAction");
		
		String action ="success";

		if (!securitySession.isSystemAdministrator() && Common.isTokenRestricted(securitySession, "FOLDER_TYPES:MANAGE")) {
			//user is not a system admin so deny his/her profile
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return "access_denied";
		}

		String userGroupId = request.getParameter("userGroupId");
		Map<String,String> selectedUserGroups = null;
		HttpSession httpSession =request.getSession();
		// The map is created once per session and then changed in place, so every later put or
		// remove persists without storing the attribute again.
		if(httpSession.getAttribute("selectedAllowedUserGroups") !=null){
			selectedUserGroups = (Map<String, String>) httpSession.getAttribute("selectedAllowedUserGroups");
		}else{
			selectedUserGroups = new LinkedHashMap<String, String>();
			httpSession.setAttribute("selectedAllowedUserGroups", selectedUserGroups);
		}
		
		// View-only is sticky: once the parameter or the session flag is true, every later call
		// returns here before any add or delete, until the flag is removed from the session.
		if((request.getParameter("viewOnly")!=null && request.getParameter("viewOnly").equalsIgnoreCase("true")) || 
				httpSession.getAttribute("viewOnly") != null && "true".equalsIgnoreCase(String.valueOf(httpSession.getAttribute("viewOnly")))){
			httpSession.setAttribute("viewOnly", "true");
			return action;
		}
		String type = request.getParameter("type");
		if(type != null &&  "delete".equals(type)){
			// Removing an id that is not selected changes nothing. A delete request never adds a
			// group and never updates the remembered checkbox state.
			if(selectedUserGroups.containsKey(userGroupId)){
				selectedUserGroups.remove(userGroupId);
			}
			return action;
		}
		if(userGroupId != null){
			// The checkbox value in this request wins; when it is absent, the value remembered in
			// the session applies. For example, after ticking it once, later clicks without the
			// parameter still add subgroups.
			String checkAllSubGroups = request.getParameter("container-type-select-all-subgroups") != null
					? request.getParameter("container-type-select-all-subgroups") : (String) httpSession.getAttribute("container-type-select-all-subgroups");
			UserGroup parentGroup = UserGroupServices.getInstance().retrieveUserGroup(new TeamsNumberIdentifier(
					Long.parseLong(userGroupId)), securitySession);
			// Keys are id strings, so adding an already selected group only rewrites its path. A
			// non-numeric userGroupId makes Long.parseLong throw before anything is added.
			selectedUserGroups.put(parentGroup.getId().asString(), parentGroup.getPath());
			if(checkAllSubGroups != null && "true".equals(checkAllSubGroups)){
				List<UserGroup> subGroups = UserGroupServices.getInstance().retrieveAllChildUserGroups(
						new TeamsNumberIdentifier(Long.parseLong(userGroupId)), securitySession);
				if(subGroups != null){
					for(UserGroup userGroup : subGroups){
						selectedUserGroups.put(userGroup.getId().asString(), userGroup.getPath());
					}
				}
			}
		}
		// Any value other than "true" clears the remembered setting, while an absent parameter
		// leaves it unchanged.
		String checkBoxStatus = request.getParameter("container-type-select-all-subgroups");
		if(checkBoxStatus !=null){
			if("true".equals(checkBoxStatus)){
				httpSession.setAttribute("container-type-select-all-subgroups", "true");
			}else{
				httpSession.removeAttribute("container-type-select-all-subgroups"); 
			}
		}
		log.trace("<<UserGroupSearchConfiguratonAction");
		return action;
	}

	@Override
	public Object getModel() {
		return null;
	}
}
