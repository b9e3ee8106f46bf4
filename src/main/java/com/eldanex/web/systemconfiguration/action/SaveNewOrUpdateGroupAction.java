/*
 * Creates or updates a system-setting configuration group from the submitted GroupDetailsForm.
 * execute copies the description, name and enabled flag into a new
 * SystemSettingConfigurationGroup. It then refuses non-administrators for whom the
 * SYSTEM_SETTINGS.ALL token is restricted, and chooses update or add by whether the form carries a
 * group id. The outcome text goes into the infoMsgs or errMsgs request attribute, and the result
 * name is "success" whether or not the service call succeeded.
 */
package com.eldanex.web.systemconfiguration.action;

import com.eldanex.common.exception.BaseTeamsException;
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

public class SaveNewOrUpdateGroupAction extends BaseAbstractAction {

    private static final long serialVersionUID = 9014536793483637775L;

    private static final Log log = LogFactory.getLog(SaveNewOrUpdateGroupAction.class);

    private GroupDetailsForm groupDetailsForm = new GroupDetailsForm();

    public String execute(SecuritySession securitySession, final HttpServletRequest request,
            final HttpServletResponse response) throws Exception {
        log.trace(">>SaveNewOrUpdateGroupAction");
        String action = "success";

        // The group is filled before the permission check; a refused request discards it without
        // calling any service.
        SystemSettingConfigurationGroup group = new SystemSettingConfigurationGroup();
        group.setDescription(groupDetailsForm.getDescription());
        group.setGroupName(groupDetailsForm.getGroupName());
        group.setEnabled(groupDetailsForm.isEnabled());
        String groupId = null;
        String msg = null;
        if(!securitySession.isSystemAdministrator() && Common.isTokenRestricted(securitySession, "SYSTEM_SETTINGS.ALL")) {
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
            return "access_denied";
        }
        try {
            groupId = groupDetailsForm.getGroupId();


            // A non-empty id selects update and must parse as a Long. A non-numeric id throws
            // NumberFormatException, which the catch below does not take.
            if (groupId != null && !"".equals(groupId)) {
                TeamsNumberIdentifier teamsNumberIdentifier = new TeamsNumberIdentifier(new Long(groupId));
                group.setId(teamsNumberIdentifier);
                SystemServices.getInstance().updateSystemSettingConfigurationGroup(group, securitySession);
                msg = "Group is updated successfully";
            } else {
                // New groups are explicitly marked as not read-only; an update sends whatever
                // default the new object holds.
                group.setReadOnly(false);
                SystemServices.getInstance().addSystemSettingConfigurationGroup(group, securitySession);
                msg = "Group is created successfully";
            }
            request.setAttribute("infoMsgs", msg);
        } catch (BaseTeamsException e) {
            log.error((groupId != null && !"".equals(groupId) ? "Updating" : "Creating") + " System configuration groups - TeamsException from wrapper - " + e.getMessage());
            request.setAttribute("errMsgs", e.getMessage());
        }

        log.trace("<<SaveNewOrUpdateGroupAction");
        return action;
    }

    public GroupDetailsForm getModel() {
        return groupDetailsForm;
    }

    public GroupDetailsForm getGroupDetailsForm() {
        return groupDetailsForm;
    }

    public void setGroupDetailsForm(GroupDetailsForm groupDetailsForm) {
        this.groupDetailsForm = groupDetailsForm;
    }
}
