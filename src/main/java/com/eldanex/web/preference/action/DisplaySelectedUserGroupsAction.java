/*
 * Adds user groups to, or removes them from, the selection kept in the session under
 * PREFERENCE_TEMPLATE_SELECTED_USERGROUPS, the id-to-path map that DisplayPreferenceTemplateAction
 * builds. The caller needs the PREFERENCES:VIEW token and must be a system administrator or an
 * administrator of the group named by userGroupId. A type of delete removes that group. Otherwise
 * the group is added, along with all its child groups when the select-all-subgroups choice is
 * true. The choice itself is kept in the session for later requests.
 */
package com.eldanex.web.preference.action;

import static com.eldanex.web.preference.PreferenceConstants.PREFERENCE_TEMPLATE_SELECTED_USERGROUPS;
import static com.eldanex.web.preference.PreferenceConstants.SELECT_ALL_SUBGROUPS;
import static com.eldanex.web.preference.PreferenceConstants.SELECT_ALL_SUBGROUPS_VALUE;

import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.UserGroup;
import com.eldanex.security.services.UserGroupServices;
import com.eldanex.user.TeamsUser;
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
 * DisplaySelectedUserGroupsAction displays applied selected user groups.
 * 
 */
public class DisplaySelectedUserGroupsAction extends BaseAbstractAction 
{
    private static final long serialVersionUID = -5344456692474967437L;

    private static final Log log = LogFactory.getLog(DisplaySelectedUserGroupsAction.class);

    @Override
    public String execute(SecuritySession securitySession, HttpServletRequest request,
                    HttpServletResponse response) throws Exception 
	{
		log.trace(">>DisplaySelectedUserGroupsAction");
		
		String action = "success";								
		
        if (Common.isTokenRestricted(securitySession, "PREFERENCES:VIEW")){
            request.setAttribute("errMsgs", "You do not have permission to perform this action.");
            return "access_denied";
        }		

        // check whether the user administers the requested user group
        TeamsNumberIdentifier userGroupId = null;
        boolean isUsergroupAdmin = false;
        // Without a userGroupId parameter, isUsergroupAdmin stays false, so only system
        // administrators get past the check below.
        if (request.getParameter("userGroupId") != null)
        {
            // Long.parseLong throws NumberFormatException on text that is not a decimal long, and
            // the exception leaves execute.
            userGroupId = new TeamsNumberIdentifier(
                          Long.parseLong(request.getParameter("userGroupId"))
                          );
            TeamsUser[] userGroupAdmins = UserGroupServices.getInstance()
                            .retrieveUserGroupAdministrators(userGroupId, securitySession);

            for(TeamsUser user : userGroupAdmins)
            {
                if (user.getUserId().equals(securitySession.getUserId()))
                {
                    isUsergroupAdmin = true;
                    break;
                }
            }
        }

        if (!securitySession.isSystemAdministrator() &&  
                !isUsergroupAdmin) {
            // A caller who passes neither check gets none, and the selection is left untouched.
            return "none";
        }
                		
		Map<TeamsNumberIdentifier, String> selectedUserGroups = null;		
		HttpSession httpSession = request.getSession();
		
		if(httpSession.getAttribute(PREFERENCE_TEMPLATE_SELECTED_USERGROUPS) != null){
			selectedUserGroups = (Map<TeamsNumberIdentifier, String>) httpSession.getAttribute(PREFERENCE_TEMPLATE_SELECTED_USERGROUPS);
		}
		else{
			// When no map exists yet, an empty one is created and stored under the same key.
			selectedUserGroups = new HashMap<TeamsNumberIdentifier, String>();
			httpSession.setAttribute(PREFERENCE_TEMPLATE_SELECTED_USERGROUPS, selectedUserGroups);
		}
		
		String type = request.getParameter("type");
		// start service add remove from selected user group		
		if (type != null && "delete".equals(type)){
			// With no userGroupId the key is null. Delete also returns before the checkbox choice
			// at the end is stored.
			if (selectedUserGroups.containsKey(userGroupId)){
				selectedUserGroups.remove(userGroupId);
			}
			return action;
		}				
		else {		    
            if (request.getParameter("userGroupId") != null)
            {
                userGroupId = new TeamsNumberIdentifier(
                              Long.parseLong(request.getParameter("userGroupId"))
                              );
                
				// A checkbox value sent with this request wins over the one stored in the session.
				String checkAllSubGroups = request.getParameter(SELECT_ALL_SUBGROUPS) != null
						? request.getParameter(SELECT_ALL_SUBGROUPS) : (String) httpSession.getAttribute(SELECT_ALL_SUBGROUPS);
				
                UserGroup parentGroup = UserGroupServices.getInstance()
                				.retrieveUserGroup(userGroupId, securitySession);
                // In this branch the group itself is added whether or not its subgroups are.
                selectedUserGroups.put(parentGroup.getId(), parentGroup.getPath());				
				
				// For example, when a request sends select-all-subgroups=true, or a later request
				// sends no such parameter after true was stored, the added group and all its child
				// groups are selected. Any other value adds the group alone.
				if (checkAllSubGroups != null && SELECT_ALL_SUBGROUPS_VALUE.equals(checkAllSubGroups)){
					
					List<UserGroup> subGroups = UserGroupServices.getInstance()
					.retrieveAllChildUserGroups(userGroupId, securitySession);								
					
					if (subGroups != null){
						
						for (UserGroup userGroup : subGroups) {
							// put overwrites an existing key, so a group already in the selection
							// is kept once, with the path just retrieved.
							selectedUserGroups.put(userGroup.getId(), userGroup.getPath());				
						}
						
					}
					
				}
            }
		}

        // The choice is stored after the add, so the current request's value is used directly
        // above and the session copy serves later requests; any value other than true removes it.
        String checkBoxStatus =  request.getParameter(SELECT_ALL_SUBGROUPS);
        if (checkBoxStatus != null) 
        {
            if(SELECT_ALL_SUBGROUPS_VALUE.equals(checkBoxStatus))
            {
                httpSession.setAttribute(SELECT_ALL_SUBGROUPS, SELECT_ALL_SUBGROUPS_VALUE);
            }
            else
            {
                httpSession.removeAttribute(SELECT_ALL_SUBGROUPS);
            }
        }
                
		log.trace("<<DisplaySelectedUserGroupsAction");
		return action;				
    }

    @Override
	public Object getModel() {
		return null;
	}
    
}
