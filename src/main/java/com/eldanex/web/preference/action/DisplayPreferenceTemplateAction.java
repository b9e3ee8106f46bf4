/*
 * Prepares the preference template page. After a permission check it settles the page, mode and
 * template id from the request and can clear the group selection kept in the session. When an id
 * is given, it rebuilds that selection from the template's user groups and loads the template into
 * a request attribute. The page, mode and id stay in fields that the getters expose after execute
 * has run.
 */
package com.eldanex.web.preference.action;

import static com.eldanex.web.preference.PreferenceConstants.PREFERENCE_TEMPLATE_SELECTED_USERGROUPS;
import static com.eldanex.web.preference.PreferenceConstants.REQUEST_PARAM_MODE;
import static com.eldanex.web.preference.PreferenceConstants.REQUEST_PARAM_MODE_NEW;
import static com.eldanex.web.preference.PreferenceConstants.REQUEST_PARAM_PAGE;
import static com.eldanex.web.preference.PreferenceConstants.REQUEST_PARAM_PAGE_INFO;
import static com.eldanex.web.preference.PreferenceConstants.REQUEST_PARAM_PREFERENCE_TEMPLATE_ID;
import static com.eldanex.web.preference.PreferenceConstants.RESET;
import static com.eldanex.web.preference.PreferenceConstants.USER_PREFERENCE_TEMPLATE;

import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.UserGroup;
import com.eldanex.security.services.UserGroupServices;
import com.eldanex.user.preference.UserPreferenceTemplate;
import com.eldanex.user.preference.services.UserPreferencesServices;
import com.privoza.servlet.admin.common.WebAdminUtility;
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
 * DisplayPreferenceTemplateAction presents Preference Template page.
 * 
 */
public class DisplayPreferenceTemplateAction extends BaseAbstractAction
{
	private static final long serialVersionUID = -1630974406174102931L;

	private static final Log log = LogFactory.getLog(DisplayPreferenceTemplateAction.class);

	private String page;
	private String mode;
	private String preferenceTemplateId;

	@Override
	public String execute( SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response )
	throws Exception
	{
		log.trace( ">>DisplayPreferenceTemplateAction" );
		HttpSession httpSession = request.getSession();
		String action = "success";

        if (Common.isTokenRestricted(securitySession, "PREFERENCES:VIEW")){            
            request.setAttribute("errMsgs", "You do not have permission to perform this action.");
            return "access_denied";
        }		
        
		// get request params
		this.mode = WebAdminUtility.getRequestParamOrAttribute(request, REQUEST_PARAM_MODE);
		this.page = request.getParameter(REQUEST_PARAM_PAGE);
		// The page is read with getParameter only and becomes Info when absent, while the mode
		// becomes new when absent.
		this.page = this.page != null ? this.page : REQUEST_PARAM_PAGE_INFO;
		this.mode = this.mode != null ? this.mode : REQUEST_PARAM_MODE_NEW;
		// The id must be decimal digits that fit a long; any other text makes Long.valueOf throw
		// NumberFormatException out of execute.
		this.preferenceTemplateId = WebAdminUtility.getRequestParamOrAttribute(request,
		        REQUEST_PARAM_PREFERENCE_TEMPLATE_ID);

		String reset = WebAdminUtility.getRequestParamOrAttribute(request, RESET);
		// Only the exact uppercase TRUE clears the session selection, and CheckPreferenceAction
		// sets that value after saving a template.
		if ("TRUE".equals(reset))
        {
		    httpSession.removeAttribute(PREFERENCE_TEMPLATE_SELECTED_USERGROUPS);
        }

		if (preferenceTemplateId != null){
			//get selected user groups
			List<TeamsNumberIdentifier> userGroupIds = UserGroupServices
			        .getInstance().retrievePreferenceTemplateUserGroups(new TeamsNumberIdentifier(Long.valueOf(preferenceTemplateId)), securitySession);
			
			Map<TeamsNumberIdentifier, String> selectedUserGroups = new HashMap<TeamsNumberIdentifier, String>();
			// A fresh empty map replaces any earlier selection before the groups are looked up, so
			// a template with no user groups leaves an empty selection rather than a stale one.
			httpSession.setAttribute(PREFERENCE_TEMPLATE_SELECTED_USERGROUPS, selectedUserGroups);
			// The groups are fetched in one call, and only when at least one id came back; a null
			// or empty list skips the call.
			if (userGroupIds != null && userGroupIds.size() > 0){
				UserGroup[] userGroups = UserGroupServices.getInstance()
				.retrieveUserGroups(userGroupIds.toArray(new TeamsNumberIdentifier[userGroupIds.size()]), securitySession);
				
				//supply map with id and path
				for (UserGroup userGroup : userGroups) 
				{
					// Keyed by group id with the group path as the value, the same shape that
					// DisplaySelectedUserGroupsAction adds to.
					selectedUserGroups.put(userGroup.getId(), userGroup.getPath());
				}
			} 
		}

		
		TeamsNumberIdentifier userPreferenceTemplateId = null;
		UserPreferenceTemplate userPreferenceTemplate = null;

		if (preferenceTemplateId != null){
			userPreferenceTemplateId = new TeamsNumberIdentifier(
					new Long(preferenceTemplateId));
			userPreferenceTemplate = UserPreferencesServices.getInstance().getUserPreferenceTemplateById
			(userPreferenceTemplateId, securitySession);
		}


		// Set even when no id was given, in which case the attribute is null.
		request.setAttribute(USER_PREFERENCE_TEMPLATE, userPreferenceTemplate);

		log.trace( "<<DisplayPreferenceTemplateAction" );
		return action;
	}

	@Override
	public Object getModel()
	{
		return null;
	}
	
	public String getPage(){
		return this.page;
	}
	
	/**
	 * execute assigns page and mode on every run, so values set through these setters are
	 * overwritten by the next execute.
	 */
	public void setPage(String page){
		this.page = page;
	}
	
	public String getMode(){
		return this.mode;
	}
	
	public void setMode(String mode){
		this.mode = mode;
	}
	
	
	public String getPreferenceTemplateId(){
		return this.preferenceTemplateId;
	}
	
}
