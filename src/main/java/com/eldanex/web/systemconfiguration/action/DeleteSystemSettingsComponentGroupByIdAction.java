/*
 * Deletes a configuration group by groupId and then reloads the full list of groups so the list
 * page can be shown again. execute checks permission, deletes only when groupId is non-blank, and
 * then loads the list even if the delete failed. Errors from either service call are put in
 * errMsgs rather than thrown. getModel returns null, so the page reads only request attributes.
 */
package com.eldanex.web.systemconfiguration.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.system.SystemSettingConfigurationGroup;
import com.eldanex.system.services.SystemServices;
import com.eldanex.web.systemconfiguration.MessageCatalog;
import com.eldanex.web.systemconfiguration.SystemConfigurationConstants;
import com.privoza.servlet.common.Common;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DeleteSystemSettingsComponentGroupByIdAction extends BaseAbstractAction
{
	private static final long serialVersionUID = -367437278129412308L;
	
	private static final Log log = LogFactory.getLog(DeleteSystemSettingsComponentGroupByIdAction.class);

	@Override
	public Object getModel()
	{
		return null;
	}

	@Override
	public String execute(SecuritySession securitySession,
			HttpServletRequest request,
			HttpServletResponse response) throws Exception
	{
		log.trace(">>DeleteSystemSettingsComponentGroupByIdAction");

		String action = "success";
		String groupId = request.getParameter("groupId");
		if (!securitySession.isSystemAdministrator() && Common.isTokenRestricted(securitySession, "SYSTEM_SETTINGS.ALL")) {
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return "access_denied";
		}

		if(StringUtils.isNotBlank(groupId)){

			try {
				// A non-numeric groupId makes new Long throw NumberFormatException, which is not a
				// BaseTeamsException and so leaves execute.
				TeamsNumberIdentifier teamsNumberIdentifierGroupId = new TeamsNumberIdentifier(new Long(groupId));
				SystemServices.getInstance().deleteSystemSettingsComponentGroupById(teamsNumberIdentifierGroupId, securitySession);
				request.setAttribute("infoMsgs", MessageCatalog.COMPONENT_GROUP_DELETE_SUCCESSFUL);
			} catch (BaseTeamsException e) {
				log.error("System configuration components - TeamsException from wrapper - " + e.getMessage());
				request.setAttribute("errMsgs", e.getMessage());
			}
		}
		// Starts empty so that the page still gets a list, not null, when the retrieval throws.
		List<SystemSettingConfigurationGroup> groupsList = new ArrayList<SystemSettingConfigurationGroup>();

		try
		{
			groupsList = SystemServices.getInstance().retrieveAllSystemSettingConfigurationGroups(securitySession);
		} catch (BaseTeamsException e) {
			log.error("Retrive list of System configuration groups - TeamsException from wrapper - " + e.getMessage());
			request.setAttribute("errMsgs", e.getMessage());
		}
		// Set on every path past the permission check, including after a failed delete.
		request.setAttribute(SystemConfigurationConstants.GROUPS_LIST, groupsList);

		log.trace(">>DeleteSystemSettingsComponentGroupByIdAction");
		return action;
	}

}
