/*
 * Builds or restores the user group tree and keeps it in the HTTP session between requests.
 * execute checks access and copies type, userGroupIdToOpen and resetState into a
 * ParameterActionForward. It reuses the session's UserGroupHierarchyForm, or initializes a new
 * UserGroupHierarchy if none exists or the current one is uninitialized. Depending on type, it
 * hands the tree to the matching cleanup job in the Teams session. It then sets the selected
 * group, opens the requested node with its parentage, refreshes the open nodes, stores the form
 * back in the session, and builds the action URL from the forward.
 */
package com.eldanex.web.security.action;

import com.eldanex.security.SecuritySession;
import com.eldanex.web.containertype.action.ContainerTypeCleanup;
import com.eldanex.web.metadata.action.ImportTemplateCleanup;
import com.eldanex.web.searchconfiguration.action.SearchConfigurationCleanup;
import com.eldanex.web.security.SecurityPolicyAdministratorsManager;
import com.eldanex.web.security.UserGroupAdministratorsManager;
import com.eldanex.web.security.UserGroupHierarchy;
import com.eldanex.web.security.form.UserGroupHierarchyForm;
import com.eldanex.web.security.helper.UserGroupHelper;
import com.eldanex.web.struts.ParameterActionForward;
import com.eldanex.web.transformers.action.TransformerInstanceCleanup;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.weldero.web.struts.BaseAbstractAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Action class for displaying a User Group Hierarchy.
 *  
 *
 */
public class DisplayUserGroupHierarchyAction extends
		BaseAbstractAction {
	private static final long serialVersionUID = 3666949635336292964L;
	private static final Log log = LogFactory
			.getLog(DisplayUserGroupHierarchyAction.class);

	/**
	 * The key under which the ImportTemplateCleanup job is looked up among the session's cleanup
	 * jobs.
	 */
	private static final String ImportTemplateCleanupID = "ImportTemplateCleanup";

	/**
	 * Replaced in execute by the session copy when one exists, so after execute getModel returns
	 * that session form.
	 */
	private UserGroupHierarchyForm userGroupHierarchyForm = new UserGroupHierarchyForm();

	@SuppressWarnings("unchecked")
	public String execute(SecuritySession securitySession,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		log.trace(">>DisplayUserGroupHierarchyAction");
		ParameterActionForward forward = new ParameterActionForward();
		String action = "success";
		// Checks go from broadest to narrowest: a system administrator, user group administrator
		// or security policy administrator passes at once. Only then are the four tokens checked.
		if (!securitySession.isSystemAdministrator()) 
		{
		if (!UserGroupAdministratorsManager.getInstance().isAdministrator(
				securitySession.getUserId().asString(), securitySession)) 

		{
			if (!SecurityPolicyAdministratorsManager.getInstance().isAdministrator(
					securitySession.getUserId(), securitySession))
			{
			// deny only when none of the template, folder type or preference tokens is granted
				if(Common.isTokenRestricted(securitySession,"PROPERTY_TEMPLATES:CREATE") 
				&& Common.isTokenRestricted(securitySession,"PROPERTY_TEMPLATES:EDIT")
				&& Common.isTokenRestricted(securitySession,"FOLDER_TYPES:MANAGE")
				&& Common.isTokenRestricted(securitySession,"PREFERENCES:VIEW"))
				{
					request.setAttribute("errMsgs","You do not have permission to perform this action.");
					return "access_denied";
				}
			}
		      }
			}
		
		String userGroupId = request.getParameter("userGroupId");
		String type = request.getParameter("type");
		String userGroupIdToOpen = request.getParameter("userGroupIdToOpen");
		String resetState = request.getParameter("resetState");
		String[] parentage = request.getParameterValues("parentage");

		// These three values are copied to the forward before any processing, so the action URL
		// carries them as received.
		forward.addParameter("type", type);
		forward.addParameter("userGroupIdToOpen", userGroupIdToOpen);
		forward.addParameter("resetState", resetState);

		HttpSession httpSession = request.getSession(false);

		// The session form takes the place of the field's fresh instance, so selected and open
		// nodes carry over from one request to the next.
		if (httpSession.getAttribute("userGroupHierarchyForm") != null) {
			userGroupHierarchyForm = (UserGroupHierarchyForm) httpSession
					.getAttribute("userGroupHierarchyForm");
		}

		UserGroupHierarchy userGroupHierarchy = userGroupHierarchyForm
				.getUserGroupHierarchy();
		if ((userGroupHierarchy == null)
				|| userGroupHierarchy.isUninitialized()) {
			userGroupHierarchy = new UserGroupHierarchy();
			userGroupHierarchy.initialize(securitySession);
		}
		// The Teams session holds the cleanup jobs. getCleanupJob is given a new job built with
		// the lookup key, and a null result is skipped.
		Session session = (Session) request
				.getAttribute(Common.TEAMS_SESSION);
		// type picks at most one cleanup job to receive the tree. A null or unknown type updates
		// none, but it is still stored on the tree below.
		if (type != null && type.equals("UserGroup")) {

			UserGroupCleanup userGroupCleanup = (UserGroupCleanup) session
					.getCleanupJob(new UserGroupCleanup("UserGroupCleanup"));
			if (userGroupCleanup != null) {
				userGroupCleanup.setUserGroupHierarchy(userGroupHierarchy);
			}
		}else if(type !=null && type.equals("SecurityPolicy")){
		SecurityPolicyCleanup securityPolicyCleanup = (SecurityPolicyCleanup)session.getCleanupJob(new SecurityPolicyCleanup("SecurityPolicyCleanup"));
			if(securityPolicyCleanup!=null){
				securityPolicyCleanup.setUserGroupHierarchy(userGroupHierarchy);
			}
		}else if (type != null
				&& type
						.equals("SearchConfiguration")) {
			SearchConfigurationCleanup searchConfigurationCleanup = (SearchConfigurationCleanup) session
					.getCleanupJob(new SecurityPolicyCleanup(
							"SearchConfigurationCleanup"));
			if (searchConfigurationCleanup != null) {
				searchConfigurationCleanup
						.setUserGroupHierarchy(userGroupHierarchy);
			}
		}else if ("ImportTemplate".equals(type)) {
			ImportTemplateCleanup importTemplateCleanup = (ImportTemplateCleanup) session
					.getCleanupJob(new ImportTemplateCleanup(ImportTemplateCleanupID));
					
			if (importTemplateCleanup != null) {
				importTemplateCleanup.setUserGroupHierarchy(userGroupHierarchy);
			}    
		} 
		else if(type !=null && type.equals("ContainerType")){
			ContainerTypeCleanup containerTypeCleanup = (ContainerTypeCleanup)session.getCleanupJob(new SecurityPolicyCleanup("ContainerTypeCleanup"));
				if(containerTypeCleanup!=null){
					containerTypeCleanup.setUserGroupHierarchy(userGroupHierarchy);
				}
			
		}
		 //set userGroup hierarchy to TransformerInstanceCleanup bean
		else if(type !=null && type.equals("TransformerInstance")){
			TransformerInstanceCleanup transformerInstanceCleanup = (TransformerInstanceCleanup)session.getCleanupJob(new TransformerInstanceCleanup("TransformerInstanceCleanup"));
				if(transformerInstanceCleanup!=null){
					transformerInstanceCleanup.setUserGroupHierarchy(userGroupHierarchy);
				}
			
		}

		userGroupHierarchy.setType(type);

		// A missing or empty userGroupId keeps the current selection and forwards it. Otherwise
		// the selection moves to the requested group.
		if (userGroupId == null || userGroupId.equals("")) {
			userGroupHierarchy.setSelectedUserGroupId(userGroupHierarchy
					.getSelectedUserGroupId());
			forward.addParameter("userGroupId", userGroupHierarchy
					.getSelectedUserGroupId());
		} else {
			userGroupHierarchy.setSelectedUserGroupId(userGroupId);
			forward.addParameter("userGroupId", userGroupId);
		}

		userGroupIdToOpen = request.getParameter("userGroupIdToOpen");
		userGroupHierarchy.setUserGroupIdToOpen(userGroupIdToOpen);

		// Parentage from the request is used when present. Otherwise UserGroupHelper looks it up
		// for the node being opened.
		if (parentage == null && userGroupIdToOpen != null
				&& !userGroupIdToOpen.equals("")) {
			parentage = UserGroupHelper.retrieveParentage(userGroupIdToOpen,
					securitySession);
		}

		if (userGroupIdToOpen != null && !userGroupIdToOpen.equals("")) {
			userGroupHierarchy.addToOpenUserGroupNodeList(userGroupIdToOpen,
					parentage, securitySession);
		}

		// The refresh runs on every request, even when no new node was opened.
		userGroupHierarchy.refreshOpenUserGroupNodeList(securitySession);

		userGroupHierarchyForm.setUserGroupHierarchy(userGroupHierarchy);

		// Storing the form back in the session is what lets the lookup at the start of the next
		// request find this tree.
		setSessionAttribute(request, "userGroupHierarchyForm",
				userGroupHierarchyForm);
		setActionUrl(forward.getActionUrl());

		return action;
	}

	public UserGroupHierarchyForm getModel() {
		return userGroupHierarchyForm;
	}

	public UserGroupHierarchyForm getUserGroupHierarchyForm() {
		return userGroupHierarchyForm;
	}

}
