package com.eldanex.web.common;

import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;

import javax.servlet.http.HttpServletRequest;

/**
 * This class controls access to various features/functions in the web client based on the TeamsSession object and
 * the world feature token available to it.
 */

public class WebFunctionalAccessController {
    
    /**
     * Returns the inverse of Common.isRestricted for the Session stored under
     * Common.TEAMS_SESSION. That request attribute must be set before this call.
     */
    public static boolean hasAccess(HttpServletRequest request, String rft) {
        Session teamsSession = (Session)request.getAttribute(Common.TEAMS_SESSION);
        return !Common.isRestricted(teamsSession,rft);
    }
}
