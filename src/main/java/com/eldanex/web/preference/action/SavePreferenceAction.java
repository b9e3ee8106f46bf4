/*
 * Handles the form that saves a user preference template. Without a template id it creates a new
 * template from a user's current preferences. With an id it updates that template's name and
 * description and applies the template to the user groups held in the HTTP session. getParams
 * fills instance fields that savePreferenceTemplate and setParams later read, so it must run first
 * for each request. The returned string names the forward: access_denied, success or edit_success.
 */
package com.eldanex.web.preference.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.services.UserGroupServices;
import com.eldanex.user.TeamsUser;
import com.eldanex.user.preference.UserPreferenceTemplate;
import com.eldanex.user.preference.services.UserPreferencesServices;
import com.eldanex.user.services.UserServices;
import com.eldanex.web.struts.ParameterActionForward;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.TeamsServlet;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Saves a user preference template and applies it to the selected user groups.
 */
public class SavePreferenceAction extends BaseAbstractAction
{
	
	

	private static final long serialVersionUID = 2822447607066368309L;
	private static Log log = LogFactory.getLog(SavePreferenceAction.class);
	/**
	 * Filled by getParams from the current request and read by the helper methods, so they hold
	 * the values of the last request this instance processed.
	 */
	String templateName = null;
	String userId = null;
	String description = null;
	String loginName = null;
	

	@Override
	public String execute(SecuritySession securitySession, 
			HttpServletRequest request, HttpServletResponse response)
			throws Exception
	{
		log.debug(">>>SavePreferenceAction");
		String action = "success";
		
		HttpSession httpSession = request.getSession();

		// Users for whom the PREFERENCES:VIEW token is restricted are stopped before any parameter
		// is read or anything is saved.
		if (Common.isTokenRestricted(securitySession, "PREFERENCES:VIEW"))
		{
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return "access_denied";
		}

		try
		{
			getParams(request);
			UserPreferenceTemplate userPreferenceTemplate = null;
			String preferenceTemplateId =  request.getParameter("preferenceTemplateId");
			// Only an absent preferenceTemplateId selects the save-as path; any value, even an
			// empty one, selects the update path.
			if(preferenceTemplateId == null)
			{
				// save as
				savePreferenceTemplate(securitySession);
				userPreferenceTemplate =UserPreferencesServices.getInstance().getUserPreferenceTemplateByName(templateName, securitySession);
			}
			else
			{
				// update the existing template
			   if(templateName != null) 
			   {
                  // Name and description are changed only when templateName was sent; the group
                  // step below runs either way.
                  UserPreferencesServices.getInstance().updateUserPreferenceTemplate(templateName, description, securitySession);
			   }

				 // apply to the selected groups
				Map<TeamsNumberIdentifier,String> selectedUserGroups = null;
				// The selected groups come from the HTTP session, keyed by group id. Without that
				// attribute no group is touched, yet the result is still edit_success.
				if(httpSession.getAttribute("preferenceTemplateSelectedUserGroups") != null)
				{
					selectedUserGroups =(Map<TeamsNumberIdentifier,String>) httpSession.getAttribute("preferenceTemplateSelectedUserGroups");
				}
			
				if(preferenceTemplateId!=null && selectedUserGroups != null)
				{
					// Long.valueOf throws NumberFormatException for a non-numeric id, and that
					// exception leaves execute uncaught. The map's keys become the template's
					// group list before any user is updated.
					UserGroupServices.getInstance().updatePreferenceTemplateUserGroups(new TeamsNumberIdentifier(Long.valueOf(preferenceTemplateId)), 
							selectedUserGroups.keySet().toArray(new TeamsNumberIdentifier[selectedUserGroups.size()]), securitySession);
					applyPreferenceTemplateToUsers(securitySession,preferenceTemplateId,selectedUserGroups);
				}
				// action changes only here, so a BaseTeamsException raised earlier on the update
				// path returns success, with errMsgs set.
				action = "edit_success";
			}
			request.setAttribute("infoMsgs", MessageCatalog.TEMPLATE_SAVED);
		}
		catch (BaseTeamsException tex)
		{
			request.setAttribute("errMsgs", tex.getMessage());
			return action;
		}
		log.debug("<<<SavePreferenceAction");
		return action;
	}

	protected void getParams(HttpServletRequest request)
	{
		templateName = request.getParameter("templateName");
		description = request.getParameter("description");
		loginName = request.getParameter("loginName");

		// Each parameter passes through the shared XSS cleaner before it is stored or logged.
		XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
		// Clean strings against XSS attacks.
		templateName = cleaner.clean(templateName);
		description = cleaner.clean(description);
		loginName = cleaner.clean(loginName);

		if (log.isDebugEnabled())
		{
			log.debug("Request parameters: LoginName [" + loginName
					+ "], TemplateName [" + templateName + "], Description ["
					+ description + "].");
		}
	}

	/**
	 * Adds the three cleaned values to the forward under their original parameter names.
	 */
	protected void setParams(ParameterActionForward forward)
	{
		forward.addParameter("loginName", loginName);
		forward.addParameter("templateName", templateName);
		forward.addParameter("description", description);
	}

	protected void savePreferenceTemplate(SecuritySession session)
			throws BaseTeamsException
	{
		if (log.isDebugEnabled())
		{
			log.debug(">>>SavePreferenceTemplate. UserId [" + userId
					+ "], Template Name [" + templateName + "], Description ["
					+ description + "].");
		}

		// Builds the new template from the preferences of the user named by loginName; execute
		// reports any BaseTeamsException thrown here.
		UserPreferencesServices.getInstance().copyUserPreferencesToNewTemplate(
				templateName, description, loginName, session);

		log.debug("<<<SavePreferenceTemplate.");

	}
	protected void applyPreferenceTemplateToUsers(SecuritySession securitySession,
			String preferenceTemplateId,Map<TeamsNumberIdentifier,String> selectedUserGroups) throws BaseTeamsException
	{
		// The template name is found by comparing the id string with each template's id, on a new
		// SecuritySession built from the caller's security context. With no match the name stays
		// null, and null is passed to every user; with several matches the last one wins.
		List<UserPreferenceTemplate> userPreferencesList = UserPreferencesServices.getInstance().getAllUserPreferenceTemplates(new SecuritySession(securitySession.getTSecCtx()));
		String preferenceTemplateName = null;
		if(userPreferencesList !=null)
		{
			for(UserPreferenceTemplate preferenceTemplate : userPreferencesList)
			{
				if(preferenceTemplateId!=null && preferenceTemplateId.equals(preferenceTemplate.getPrefTemplateId().getId()))
				{
					preferenceTemplateName = preferenceTemplate.getName();
				}
			}

		}

		if(selectedUserGroups!=null)
		{
			for (TeamsNumberIdentifier userGroupId:selectedUserGroups.keySet() )
			{
				// Users are updated group by group, so a user who is in two selected groups is
				// updated twice.
				TeamsUser [] teamUsers = UserGroupServices.getInstance().retrieveUsersAssignedToUserGroup(userGroupId,securitySession);
				for (TeamsUser teamUser: teamUsers) {
					UserServices.getInstance().updateEldanexUser(teamUser, null, false, false, preferenceTemplateName, true, securitySession);
				}
			}
		}
	
	
	}

	@Override
	public Object getModel() {
		return null;
	}
	
}
