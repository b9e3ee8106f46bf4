/*
 * Loads one configuration group and its components into a GroupDetailsForm for the group details
 * page. execute checks permission, reads groupId, and fetches the group and its components from
 * SystemServices. It then copies them into the form that getModel returns. Service failures are
 * shown through errMsgs, and the action still returns success with a partly filled form.
 */
package com.eldanex.web.systemconfiguration.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.system.SystemSettingComponent;
import com.eldanex.system.SystemSettingConfigurationGroup;
import com.eldanex.system.services.SystemServices;
import com.eldanex.web.systemconfiguration.MessageCatalog;
import com.eldanex.web.systemconfiguration.form.GroupDetailsForm;
import com.privoza.servlet.common.Common;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;

public class GroupDetailsAction extends BaseAbstractAction {
	private static final long serialVersionUID = -6134135502184507708L;
	private static final Log log = LogFactory.getLog(GroupDetailsAction.class);
	private GroupDetailsForm groupDetailsForm = new GroupDetailsForm();

	@Override
	public String execute(SecuritySession securitySession,
			HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		log.trace(">>GroupDetailsAction");
		String action = "success";
		if (!securitySession.isSystemAdministrator()
				&& Common.isTokenRestricted(securitySession,
						"SYSTEM_SETTINGS.ALL")) {
			request.setAttribute("errMsgs",
					"You do not have permission to perform this action.");
			return "access_denied";
		}

		String groupId = request.getParameter("groupId");

		try {

			// An empty groupId is not filtered out here. It fails in new Long with
			// NumberFormatException, which the BaseTeamsException catch does not take.
			if (groupId != null) {
				TeamsNumberIdentifier id = new TeamsNumberIdentifier(new Long(
						groupId));
				SystemSettingConfigurationGroup group = SystemServices
						.getInstance()
						.retrieveSystemSettingConfigurationGroupById(id,
								securitySession);

				List<SystemSettingComponent> componentsList = SystemServices
						.getInstance()
						.retrieveSystemSettingComponentsByGroupId(id,
								securitySession);
				// Only name, enabled flag, description and components are copied; groupId and
				// readOnly are not set by this action.
				groupDetailsForm.setGroupName(group.getGroupName());
				groupDetailsForm.setEnabled(group.isEnabled());
				groupDetailsForm.setDescription(group.getDescription());
				groupDetailsForm.setComponentsList(componentsList);

			} else {
				log.error("Error in retrieving group details.group id is not specified");
				// Thrown inside the try, so whether the catch below takes it depends on where
				// TeamsException sits in the exception hierarchy.
				throw new TeamsException(MessageCatalog.WRONG_INPUTS_RECEIVED);
			}

		} catch (BaseTeamsException e) {
			request.setAttribute("errMsgs", e.getMessage());
		}
		log.trace("<<GroupDetailsAction");
		return action;
	}

	@Override
	public GroupDetailsForm getModel() {
		return this.groupDetailsForm;
	}

	public GroupDetailsForm getGroupDetailsForm() {
		return groupDetailsForm;
	}

}
