/*
 * Serves the settings landing page in one of two modes: a search over system settings, or the
 * plain list of all configuration groups. After the permission check, a search runs only when both
 * the Searchable flag and searchValue are present; otherwise every group is loaded. Each branch
 * stores its list under its own attribute. searchResultsPage is set only in search mode, so the
 * page can tell the two apart. Service errors go to errMsgs, and an empty list is stored in their
 * place.
 */
package com.eldanex.web.systemconfiguration.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.security.SecuritySession;
import com.eldanex.system.SystemSettingConfigurationGroup;
import com.eldanex.system.SystemSettingsSearchResponse;
import com.eldanex.system.SystemSettingsSearchResult;
import com.eldanex.system.services.SystemServices;
import com.eldanex.web.systemconfiguration.SystemConfigurationConstants;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.TeamsServlet;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class GroupsListAction extends BaseAbstractAction {
	private static final long serialVersionUID = -5816762175766283912L;

	private static final Log log = LogFactory.getLog(GroupsListAction.class);

	@Override
	public Object getModel() {
		return null;
	}

	@Override
	public String execute(SecuritySession securitySession,
			HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		
		log.trace(">> GroupsListAction");
		String action = "success";
		if (!securitySession.isSystemAdministrator() && Common.isTokenRestricted(securitySession, "SYSTEM_SETTINGS.ALL")) {
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return "access_denied";
		}
		String isSearchable = request.getParameter("Searchable");
		String searchValue = request.getParameter("searchValue");
		XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
		// The search text passes through two cleaning steps before it reaches the service: the
		// XssCleaner instance first, then the static AntiSamy step.
		searchValue = XssCleaner.cleanHtmlUsingAntiSamy(cleaner.clean(searchValue));

		// Searchable is tested for presence only and its value is never read, so Searchable with
		// any value turns search mode on.
		if (isSearchable != null && searchValue != null) {
			request.setAttribute("searchResultsPage", "true");
			List<SystemSettingsSearchResponse> dataList = new ArrayList<SystemSettingsSearchResponse>();
			try {
				SystemSettingsSearchResult propertiesSearchList = SystemServices.getInstance().searchSystemSettings(searchValue, securitySession);
				// Only the list from getSystemSettingsSearchResponses is kept from the search
				// result.
				dataList = propertiesSearchList.getSystemSettingsSearchResponses();

			} catch (BaseTeamsException e) {
				log.error("Error in retrieving properties search results " + e.getMessage());
				request.setAttribute("errMsgs", e.getMessage());
			}

			request.setAttribute(SystemConfigurationConstants.PROPERTIES_SEARCH_LIST, dataList);
		} else {

			List<SystemSettingConfigurationGroup> groupsList = new ArrayList<SystemSettingConfigurationGroup>();
			try {
				groupsList = SystemServices.getInstance().retrieveAllSystemSettingConfigurationGroups(securitySession);
			} catch (BaseTeamsException e) {
				log.error("Retrive list of System configuration groups - TeamsException from wrapper - " + e.getMessage());
				request.setAttribute("errMsgs", e.getMessage());
			}
			request.setAttribute(SystemConfigurationConstants.GROUPS_LIST, groupsList);
		}
		log.trace("<< GroupsListAction");
		return action;
	}
}
