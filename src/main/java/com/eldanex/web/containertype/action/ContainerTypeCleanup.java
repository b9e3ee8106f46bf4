/*
 * Resets session-scoped picker state when the framework runs cleanup. If a user group hierarchy
 * has been injected through the setter, it is reset. The "viewOnly" HTTP session attribute, which
 * ManageUserGroupsContainerTypeAction makes sticky, is then removed so that the next visit to the
 * group picker is editable again.
 */
package com.eldanex.web.containertype.action;

import com.eldanex.web.security.UserGroupHierarchy;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsCleanup;

import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Resets the user group hierarchy and drops the view-only flag of the group picker on cleanup.
 */
public class ContainerTypeCleanup extends TeamsCleanup {

    private static final Log log = LogFactory.getLog(ContainerTypeCleanup.class);
    private UserGroupHierarchy userGroupHierarchy;

    public ContainerTypeCleanup(String id) {
        super(id);
    }

    public UserGroupHierarchy getUserGroupHierarchy() {
        return userGroupHierarchy;
    }

    public void setUserGroupHierarchy(UserGroupHierarchy userGroupHierarchy) {
        this.userGroupHierarchy = userGroupHierarchy;
    }

    @Override
    public void cleanup(Session session, HttpSession httpSession) {
        // The hierarchy is optional; when none was set, only the session flag is cleared.
        if (userGroupHierarchy != null) {
            userGroupHierarchy.reset();
        }
        httpSession.removeAttribute("viewOnly");
    }
}
