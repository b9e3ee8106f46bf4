/*
 * Prepares the group form for creating or editing a configuration group. With a groupId, execute
 * loads that group and copies its id, name, description, enabled flag and read-only flag into the
 * GroupDetailsForm that getModel returns. Without a groupId, it marks the form enabled and
 * writable for a new group. execute has no catch, so a failure from the service call leaves
 * execute.
 */
package com.eldanex.web.systemconfiguration.action;

import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.system.SystemSettingConfigurationGroup;
import com.eldanex.system.services.SystemServices;
import com.eldanex.web.systemconfiguration.form.GroupDetailsForm;
import com.privoza.servlet.common.Common;
import com.weldero.web.struts.BaseAbstractAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class NewOrEditGroupAction extends BaseAbstractAction {
	private static final long serialVersionUID = 5423664939654415694L;
	private static final Log log = LogFactory.getLog(NewOrEditGroupAction.class);

	private GroupDetailsForm groupDetailsForm = new GroupDetailsForm();

	@Override
	public String execute(SecuritySession securitySession,
			HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		log.trace(">>NewOrEditGroupAction");

		// request.getSession() creates an HTTP session if the request has none; the returned
		// session is not kept.
		request.getSession();
		String action = "success";

		request.getParameter("mode");
		String groupId = request.getParameter("groupId");

		SystemSettingConfigurationGroup group = new SystemSettingConfigurationGroup();

		if (!securitySession.isSystemAdministrator() && Common.isTokenRestricted(securitySession, "SYSTEM_SETTINGS.ALL")) {
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return "access_denied";
		}

		// groupId is tested only for null, so an empty value fails in new Long with
		// NumberFormatException.
		if (groupId != null) {
			TeamsNumberIdentifier teamsNumberIdentifier = new TeamsNumberIdentifier(new Long(groupId));
			group = SystemServices.getInstance().retrieveSystemSettingConfigurationGroupById(teamsNumberIdentifier, securitySession);

			// The raw request string is stored as the form's groupId, not the parsed number.
			groupDetailsForm.setGroupId(groupId);
			groupDetailsForm.setGroupName(group.getGroupName());
			groupDetailsForm.setDescription(group.getDescription());
			groupDetailsForm.setEnabled(group.isEnabled());
			groupDetailsForm.setReadOnly(group.isReadOnly());
		} else {
			groupDetailsForm.setEnabled(true);
			groupDetailsForm.setReadOnly(false);
		}

		log.trace("<<NewOrEditGroupAction");
		return action;
	}

	@Override
	public GroupDetailsForm getModel() {
		return this.groupDetailsForm;
	}

	public GroupDetailsForm getGroupDetailsForm() {
		return groupDetailsForm;
	}

	public void setGroupDetailsForm(GroupDetailsForm groupDetailsForm) {
		this.groupDetailsForm = groupDetailsForm;
	}

}
