/*
 * Loads the user groups of one user, either the one named by the userId request parameter or,
 * without it, the session's own user, and records on the form whether that user may administer
 * them. A null group list aborts the request with a RecoverableException before any admin check.
 * Otherwise the form gets the groups and the flag, and the result is "success".
 */
package com.eldanex.web.user.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.exception.RecoverableException;
import com.eldanex.security.SecuritySession;
import com.eldanex.user.UserIdentifier;
import com.eldanex.web.security.UserGroupAdministratorsManager;
import com.eldanex.web.security.action.BaseUserGroupAction;
import com.eldanex.web.user.form.UserForm;
import com.eldanex.web.user.helper.UserHelper;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DisplayUserUserGroupsAction extends BaseUserGroupAction {
    private static final Log log = LogFactory.getLog(DisplayUserUserGroupsAction.class);

    private UserForm userForm = new UserForm();

    @Override
    public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response) throws Exception {
        log.trace(">>DisplayUserUserGroupsAction");
        String action = "success";
        boolean isAdministrator = false;
        UserIdentifier user;

        String userId = request.getParameter("userId");

        // Only a missing parameter falls back to the session user; an empty string is still
        // wrapped as a UserIdentifier.
        if (userId == null) {
            log.info("No User ID provided: using default user");
            user = securitySession.getUserId();
        } else {
            user = new UserIdentifier(userId);
        }

        log.info("Getting the user groups for user with ID: " + user.asString());

        //Get the user groups for the specified user
        List userGroups = UserHelper.retrieveUserUserGroups(user, securitySession);

        if (userGroups == null) {
            log.error("Error in retrieving User Groups: List of User Groups is null");
            throw new RecoverableException("Error in retrieving User Groups: List of User Groups is null");
        }

        try {
            // Check if user is a user group administrator or a system administrator
            isAdministrator = UserGroupAdministratorsManager.getInstance().isAdministrator(user.asString(), securitySession) || securitySession.isSystemAdministrator();
        } catch (BaseTeamsException teamsException) {
            // The exception is logged and swallowed so the page still shows the groups.
            log.error("isAdministrator failed with BaseTeamsException.", teamsException);
        }

        userForm.setUserGroups(userGroups);
        userForm.setIsAdministrator(isAdministrator);

        log.trace("<<DisplayUserUserGroupsAction");
        return action;
    }

    @Override
    public UserForm getModel() {
        return userForm;
    }

    public UserForm getUserForm() {
        return userForm;
    }
}
