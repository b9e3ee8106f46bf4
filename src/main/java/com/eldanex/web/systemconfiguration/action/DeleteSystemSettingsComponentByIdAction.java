/*
 * Deletes one system-setting component and then reloads its group so the group page can be shown
 * again. execute checks permission and deletes when componentId is present. It then fills the
 * GroupDetailsForm returned by getModel with the group and its components. A failed delete puts
 * its message in errMsgs but still lets the group reload run. groupId is required: without it a
 * TeamsException is thrown instead of a view being returned.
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

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;

public class DeleteSystemSettingsComponentByIdAction extends
		BaseAbstractAction {
	private static final long serialVersionUID = -7859609339069640731L;
	private static final Log log = LogFactory
			.getLog(DeleteSystemSettingsComponentByIdAction.class);
	private GroupDetailsForm groupDetailsForm = new GroupDetailsForm();

	@Override
	public String execute(SecuritySession securitySession,
			HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		log.trace(">>DeleteSystemSettingsComponentByIdAction");
		String action = "success";
		String componentId = request.getParameter("componentId");

		// Access is refused only when the user is not a system administrator and the
		// SYSTEM_SETTINGS.ALL token is restricted. Either condition alone lets the request
		// through.
		if (!securitySession.isSystemAdministrator()
				&& Common.isTokenRestricted(securitySession,
						"SYSTEM_SETTINGS.ALL")) {
			request.setAttribute("errMsgs",
					"You do not have permission to perform this action.");
			return "access_denied";
		}

		// A blank or absent componentId skips the delete but still falls through to the group
		// reload below.
		if (StringUtils.isNotBlank(componentId)) {

			try {
				// A non-numeric componentId makes new Long throw NumberFormatException, which the
				// BaseTeamsException catch does not take.
				TeamsNumberIdentifier teamsNumberIdentifierComponentId = new TeamsNumberIdentifier(
						new Long(componentId));
				SystemServices.getInstance().deleteSystemSettingsComponentById(
						teamsNumberIdentifierComponentId, securitySession);

				request.setAttribute("infoMsgs",
						MessageCatalog.COMPONENT_DELETE_SUCCESSFUL);
			} catch (BaseTeamsException e) {
				log.error("System configuration components - TeamsException from wrapper - "
						+ e.getMessage());
				request.setAttribute("errMsgs", e.getMessage());
			}
		}
		String groupId = request.getParameter("groupId");

		// Unlike componentId, groupId is tested only for null, so an empty value reaches new Long
		// and fails there.
		if (groupId != null) {

			try {
				TeamsNumberIdentifier id = new TeamsNumberIdentifier(new Long(
						groupId));
				SystemSettingConfigurationGroup group = SystemServices
						.getInstance()
						.retrieveSystemSettingConfigurationGroupById(id,
								securitySession);

				// The component list is fetched after the delete step, so it reflects the group as
				// the service holds it after that step.
				List<SystemSettingComponent> componentsList = SystemServices
						.getInstance()
						.retrieveSystemSettingComponentsByGroupId(id,
								securitySession);
				groupDetailsForm.setGroupName(group.getGroupName());
				groupDetailsForm.setEnabled(group.isEnabled());
				groupDetailsForm.setDescription(group.getDescription());
				groupDetailsForm.setComponentsList(componentsList);

			} catch (BaseTeamsException e) {
				request.setAttribute("errMsgs", e.getMessage());
			}

			log.trace(">>DeleteSystemSettingsComponentByIdAction");
		} else {
			log.error("Error in retrieving group details.group id is not specified");
			// Thrown outside any try, so it leaves execute rather than being shown through
			// errMsgs.
			throw new TeamsException(MessageCatalog.WRONG_INPUTS_RECEIVED);
		}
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
