package com.eldanex.web.transformers.action;

import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.UserGroup;
import com.eldanex.security.services.UserGroupServices;
import com.privoza.servlet.common.Common;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class contains methods to add users groups for all the user groups dialog
 * page during run instance of transformers
 * 
 *
 */
public class UserGroupTransformerInstanceAction extends BaseAbstractAction {

	private static final long serialVersionUID = -8716810211286053521L;

	private static final Log log = LogFactory.getLog(UserGroupTransformerInstanceAction.class);
	
	/**
	 * Keeps a session map of selected user group id strings to group paths for the user groups
	 * dialog. It adds or removes the group named by userGroupId.
	 */
	@Override
	public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		log.trace(">>UserGroupTransformerInstanceAction");

		String action = "success"; // Put success by default
		
		// Don't allow user to view this page unless the user has been granted with Manage Transformers privilege
		if (Common.isTokenRestricted(securitySession, "MANAGE_TRANSFORMERS")) {
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			
			return "access_denied";
		}

		// Get user session
		HttpSession httpSession = request.getSession(false);

		// If (user) session does not exist means user is "not" logged into the application
		if (httpSession == null) {
			request.setAttribute("errMsgs", "No session exists.");
			
			// Forward to the login action of the admin servlet
			String servletURL = new StringBuffer(300)
					.append('/')
					.append(Common.getInstance().getAdminServletName())
					.append('?')
					.append("action")
					.append('=')
					.append("ShowLogin")
					.toString();

			if (log.isDebugEnabled()) {
				log.debug("DispatcherAction::forwardAction - forwarding to URL " + servletURL);
			}

			RequestDispatcher rd = request.getRequestDispatcher(servletURL);
			rd.forward(request, response);

			// The login page now owns the response, so nothing else is set here.
			return action;
		}
		
		// Nothing in this method removes viewOnly, so once it is stored, later requests in the
		// session also return here without changing the selection.
		if(request.getParameter("viewOnly")!=null || httpSession.getAttribute("viewOnly")!=null){
			// Setting attribute to turn off all form fields as read-only
			httpSession.setAttribute("viewOnly", true);

			return action;
		}
		
			TeamsNumberIdentifier userGroupId = null;
			if(request.getParameter("userGroupId") != null){
				userGroupId = new TeamsNumberIdentifier(Long.parseLong(request.getParameter("userGroupId")));
			}
			
			Map<String,String> selectedUserGroups = null;
			
			// The map is created once per session and stored before use, so entries added or
			// removed in one request are still there on the next.
			if(httpSession.getAttribute("selectedUserGroups")!=null){
				selectedUserGroups= (Map <String,String>) httpSession.getAttribute("selectedUserGroups");
			}else{
				selectedUserGroups = new HashMap<String,String>();
				httpSession.setAttribute("selectedUserGroups", selectedUserGroups);
			}
			
			String type = request.getParameter("type");

			/*
			 * Removes the group from the selected user groups
			 */

			if (type != null && "delete".equals(type)) {
				if (userGroupId != null) {
					selectedUserGroups.remove(userGroupId.toString());
				}
				return action;
			}
			/*
			 * Adds the group to the selected user groups, together with all
			 * of its child groups when "select-all-subgroups" is set
			 */

			if (userGroupId != null) {
				userGroupId = new TeamsNumberIdentifier(Long.parseLong(request.getParameter("userGroupId")));
				// A checkbox value sent with this request wins over the one stored in the session.
				String checkAllSubGroups = request.getParameter("select-all-subgroups") != null
						? request.getParameter("select-all-subgroups") : (String) httpSession.getAttribute("select-all-subgroups");
				UserGroup parentGroup = UserGroupServices.getInstance().retrieveUserGroup(userGroupId, securitySession);
				// put overwrites by id, so re-adding a selected group or subgroup keeps one entry.
				selectedUserGroups.put(parentGroup.getId().toString(),parentGroup.getPath());
				if (checkAllSubGroups != null && "true".equals(checkAllSubGroups)) {
					List<UserGroup> subGroups = UserGroupServices.getInstance()
							.retrieveAllChildUserGroups(userGroupId, securitySession);
					if (subGroups != null) 
						for(UserGroup userGroup:subGroups){
							selectedUserGroups.put(userGroup.getId().toString(), userGroup.getPath());
						}
					}
			}
			// Only "true" stores the flag and any other value clears it. If the parameter is
			// absent, the stored flag is left as it was.
			String checkBoxStatus = request.getParameter("select-all-subgroups");
			if (checkBoxStatus != null) {
				if ("true".equals(checkBoxStatus))
					httpSession.setAttribute("select-all-subgroups", "true");
				else
					httpSession.removeAttribute("select-all-subgroups");
			}

		log.trace("<<UserGroupTransformerInstanceAction");
		return action;
	}

	@Override
	public Object getModel() {
		return null;
	}
}
