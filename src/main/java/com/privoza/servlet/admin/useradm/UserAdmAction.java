package com.privoza.servlet.admin.useradm;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.UserGroup;
import com.eldanex.user.LicenseType;
import com.eldanex.user.TeamsUser;
import com.eldanex.user.UserIdentifier;
import com.eldanex.web.security.UserGroupAdministratorsManager;
import com.privoza.servlet.admin.common.DispatcherAction;
import com.privoza.servlet.admin.common.security.UserAdminWrapper;
import com.privoza.servlet.common.Common;

import java.io.IOException;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import ttsg_teams.admin.security.TSecCtx;

/**
 * Base of the user administration actions reached from the user list and the user detail page.
 * They need what the list needs: USER:MANAGE, or administering a user group. Each works on the
 * selected users (parameter userIds) or on the user detail form.
 */
public abstract class UserAdmAction extends DispatcherAction {

	/** Runs the change; returns the message to show, or throws the backend's refusal. */
	protected abstract String change(HttpServletRequest req, UserAdminWrapper wrapper, TSecCtx secCtx) throws BaseTeamsException;

	/** The action the dispatcher forwards to after the change, or after a refused one. */
	protected String nextAction() {
		return "showuseradmin";
	}

	@Override
	public void executeAction(HttpServletRequest req, HttpServletResponse resp, String action) throws ServletException, IOException {
		TSecCtx secCtx = getSecurityContext(req);
		if (!allowed(req, resp)) return;
		try {
			setInfoMessage(req, change(req, new UserAdminWrapper(secCtx), secCtx));
		} catch (BaseTeamsException e) {
			setErrorMessage(req, e.getMessage());
		}
		forwardAction(nextAction(), req, resp);
	}

	/** Whether the user may administer users; if not, the error page is shown. */
	protected boolean allowed(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		TSecCtx secCtx = getSecurityContext(req);
		SecuritySession session = new SecuritySession(secCtx);
		try {
			if (!Common.isTokenRestricted(session, "USER:MANAGE")
					|| UserGroupAdministratorsManager.getInstance().isAdministrator(secCtx.getUserId(), session)) {
				return true;
			}
		} catch (BaseTeamsException e) {
			setErrorMessage(req, e.getMessage());
		}
		setErrorMessage(req, "You do not have permission to perform this action.");
		forwardToJsp("error", req, resp);
		return false;
	}

	/** The user of the user detail form. */
	protected UserInformationHelper formUser(HttpServletRequest req) {
		UserInformationHelper info = new UserInformationHelper();
		info.setUserId(req.getParameter("userId"));
		info.setLoginName(req.getParameter("loginName"));
		info.setPassword(req.getParameter("password"));
		info.setFirstName(req.getParameter("firstName"));
		info.setLastName(req.getParameter("lastName"));
		info.setEmailAddress(req.getParameter("emailAddress"));
		info.setDepartment(req.getParameter("department"));
		String roleId = req.getParameter("roleId");
		info.setGroupId(roleId != null && roleId.matches("\\d+") ? Long.parseLong(roleId) : 0L);
		String template = req.getParameter("preferenceTemplate");
		info.setPreferenceTemplate(template == null || template.isEmpty() ? null : template);
		info.setDisabled("true".equals(req.getParameter("disabled")));
		info.setLicenseType(LicenseType.READ_ONLY.name().equals(req.getParameter("licenseType")) ? LicenseType.READ_ONLY : LicenseType.STANDARD);
		String[] groups = req.getParameterValues("userGroupIds");
		TeamsNumberIdentifier[] groupIds = new TeamsNumberIdentifier[groups == null ? 0 : groups.length];
		for (int i = 0; i < groupIds.length; i++) groupIds[i] = new TeamsNumberIdentifier(Long.valueOf(groups[i]));
		info.setUserGroupIds(groupIds);
		info.setUserGroupCandidate("true".equals(req.getParameter("userGroupCandidate")));
		info.setSecurityPolicyCandidate("true".equals(req.getParameter("securityPolicyCandidate")));
		return info;
	}

	/** The ids of the users chosen on the page. */
	protected String[] selectedUserIds(HttpServletRequest req) throws BaseTeamsException {
		String[] ids = req.getParameterValues("userIds");
		if (ids == null || ids.length == 0) throw new BaseTeamsException("message.error.admin.nouser", "Select one or more users.");
		return ids;
	}

	/** A stored user as the wrapper updates it, with its groups, candidate flags and template. */
	protected UserInformationHelper storedUser(String userId, UserAdminWrapper wrapper, TSecCtx secCtx) throws BaseTeamsException {
		UserIdentifier id = new UserIdentifier(userId);
		TeamsUser user = wrapper.retrieveTeamsUser(id, secCtx);
		UserInformationHelper info = new UserInformationHelper();
		info.setUserId(userId);
		info.setLoginName(user.getLoginName());
		info.setName(user.getName());
		info.setFirstName(user.getFirstName());
		info.setLastName(user.getLastName());
		info.setEmailAddress(user.getEmailAddress());
		info.setDepartment(user.getDepartment());
		info.setGroupId(user.getRoleId().getTeamsNumberId());
		info.setDisabled(user.isDisabled());
		info.setLicenseType(user.getLicenseType());
		info.setPreferenceTemplateId(user.getUserPrefTemplateId().asLong());
		Map<Long, String> templates = wrapper.getPreferenceTemplateData(secCtx);
		info.setPreferenceTemplate(templates.get(info.getPreferenceTemplateId()));
		UserGroup[] groups = wrapper.retrieveUsersUserGroups(id, secCtx);
		TeamsNumberIdentifier[] groupIds = new TeamsNumberIdentifier[groups.length];
		for (int i = 0; i < groups.length; i++) groupIds[i] = groups[i].getId();
		info.setUserGroupIds(groupIds);
		info.setUserGroupCandidate(wrapper.isUserGroupCandidateAdmin(id, secCtx));
		info.setSecurityPolicyCandidate(wrapper.isSecPolicyCandidateAdmin(id, secCtx));
		return info;
	}

	/** Stores the changed user and refreshes what the admin caches of it. */
	protected void update(UserInformationHelper info, UserAdminWrapper wrapper, TSecCtx secCtx) throws BaseTeamsException {
		wrapper.updateUser(info, secCtx);
		wrapper.updateUserGroupCache(new UserIdentifier(info.getUserId()), secCtx);
		wrapper.updateSecurityPolicyCache(new UserIdentifier(info.getUserId()), secCtx);
	}
}
