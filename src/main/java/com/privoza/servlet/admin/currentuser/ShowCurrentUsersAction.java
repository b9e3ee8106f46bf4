/*
 * Serves the admin page that lists active user sessions. executeAction first logs out selected
 * sessions if asked. Then, when a security context exists and passes isAllowedToViewCurrentUsers,
 * it loads users through CurrentUserWrapper. Next it sorts them with sortUsers, which remembers
 * the column and direction in the WebAdminSession, filters them by name, login id or login time,
 * and cuts one page with modifyUserList. Errors found along the way are held in err_msg and acted
 * on only after all of those steps; the request then goes to the error page instead of the list
 * JSP. Request attributes set while sorting and paging carry the page state back to the JSP.
 */
package com.privoza.servlet.admin.currentuser;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.prefs.Preferences;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.session.services.AuthenticationServices;
import com.eldanex.web.security.UserGroupAdministratorsManager;
import com.privoza.servlet.admin.common.DispatcherAction;
import com.privoza.servlet.admin.common.WebAdminSession;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.TeamsServlet;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;

public class ShowCurrentUsersAction extends DispatcherAction {

    private static final Log log = LogFactory.getLog(ShowCurrentUsersAction.class);

    /**
     * Request parameter and attribute names shared with the JSP.
     */
    public static final String SORT_ORDER = "sortorder";

    public static final String SORT_BY = "sortBy";

    /**
     * Direction codes stored in the admin session and echoed as the sortorder attribute.
     */
    public static final int SORT_ASC = 0;

    public static final int SORT_DESC = 1;

    /**
     * Column codes read from the sortBy parameter and matched by the switch in sortUsers. Values
     * outside 0 to 7 leave the order unchanged.
     */
    public static final int SORT_BY_USERNAME = 0;

    public static final int SORT_BY_LOGINID = 1;

    public static final int SORT_BY_ROLE = 2;

    public static final int SORT_BY_SERVERMACHINEADDRESS = 3;

    public static final int SORT_BY_CLIENTIP = 4;

    /**
     * The column used when neither the request nor the session names one.
     */
    public static final int SORT_BY_LOGINTIME = 5;

    public static final int SORT_BY_LASTPINGTIME = 6;

    public static final int SORT_BY_LOGINTYPE = 7;

    /**
     * Attribute names for the paging values set in modifyUserList.
     */
    public static final String PAGECOUNT = "pageCount";

    public static final String TOTAL_PAGES = "totalPages";

    public static final String TOTAL_USERS = "totalUsers";

    @Override
    public void executeAction(HttpServletRequest request, HttpServletResponse response, String actionName)
            throws ServletException, IOException {

        log.debug(">>executeAction()");
        WebAdminSession adminSession = getWebAdminSession(request);
        TSecCtx mySec = getSecurityContext(request);
        CurrentUser[] currUsers = null;
        String err_msg = null;
        List<Long> sessionIds = new ArrayList<Long>();
        // deleting the user session at server
        if (request.getParameter("deleteSessions") != null
                && request.getParameter("deleteSessions").equalsIgnoreCase("delete")
                && request.getParameterValues("selectedSessionIds") != null) {
            // Deletion runs only when deleteSessions equals delete (ignoring case) and
            // selectedSessionIds is present. The ids come from the first value of that parameter,
            // split on commas.
            sessionIds = getAllSessionIds(request);
            try {
                // The logout uses the admin session's own SecuritySession, not mySec.
                AuthenticationServices.getInstance().logoutSessions(sessionIds, false,
                        adminSession.getSession().getSecuritySession());
                request.setAttribute("infoMsgs", "Selected user session was logged out");
            } catch (BaseTeamsException e) {
                log.warn("ShowCurrentUsersAction::executeAction: BaseTeamsException caught while clearing "
                        + "selected user session: " + e.getMessage());
                // Listing, sorting and paging still run after this. The error is acted on only at
                // the end, when the whole request goes to the error page.
                err_msg = "Can not delete some of the user sessions";
            }
        }
        if (request.getParameter("deleteSessions") != null
                && !request.getParameter("deleteSessions").equalsIgnoreCase("delete")
                && request.getParameter("refreshCurrentUserPage") != null
                && !request.getParameter("refreshCurrentUserPage").equalsIgnoreCase("refresh")) {
            // Echoes the raw selectedSessionIds back to the JSP. This happens only when both
            // deleteSessions and refreshCurrentUserPage are present and hold values other than
            // delete and refresh.
            request.setAttribute("selectedSessionIds", request.getParameter("selectedSessionIds"));

        }

        XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
        // pageCount is echoed after XSS cleaning. Paging itself reads pageNumber, not this value.
        request.setAttribute("pageCount", cleaner.clean(request.getParameter("pageCount")));
        boolean hideInternalSession = false;
        // Only the exact lowercase string true turns hiding on, because equals is case-sensitive.
        if (request.getParameter("hideInternalSessionFlag") != null
                && request.getParameter("hideInternalSessionFlag").equals("true")) {
            hideInternalSession = true;
        }
        // mySec is checked for null first because isAllowedToViewCurrentUsers dereferences it.
        if (mySec != null && isAllowedToViewCurrentUsers(mySec)) {
            CurrentUserWrapper myWrapper = new CurrentUserWrapper();
            if (hideInternalSession) {
                myWrapper.setHideInternalSessions(true);
            }
            try {
                // A null result means the wrapper found no users; it is replaced with an empty
                // array below.
                currUsers = myWrapper.retriveCurrentUsers(mySec);
            } catch (TeamsException texp) {
                log.warn("ShowCurrentUsersAction::executeAction: TeamsException caught while retriving current users "
                        + "from security server: " + texp.getMessage());
                err_msg = "Can not retrive current users from the server.";
            }
        } else if (mySec == null) {
            log.debug("ShowCurrentUserAction::executeAction: Security content retrived from the dispatcher "
                    + "is null");
            err_msg = "Security context is null!";
        } else {
            log.debug("ShowCurrentUserAction::executeAction: User is restricted to execute this action");
            err_msg = "User is not allowed to view the current users.";
        }
        // No users retrieved (or an error occurred): continue with an empty list
        if (currUsers == null) {
            // An empty array lets sorting, searching and paging run without null checks. Paging
            // then yields one empty page.
            currUsers = new CurrentUser[0];
        }
        // Sorting the user information
        currUsers = sortUsers(request, adminSession, currUsers);

        // Name and login-id searches are skipped when the search field is empty or a single
        // asterisk, so both mean show everyone.
        if (request.getParameter("searchCriteria") != null
                && (request.getParameter("searchCriteria").equalsIgnoreCase("name") || request.getParameter(
                        "searchCriteria").equalsIgnoreCase("loginId"))) {
            if (!request.getParameter("searchUserField").equals("")
                    && !request.getParameter("searchUserField").equals(
                            "*")) {
                List<CurrentUser> list = modifyUserSearch(request, currUsers);
                currUsers = list.toArray(new CurrentUser[list.size()]);
            }
        } else if (request.getParameter("searchCriteria") != null
                && request.getParameter("searchCriteria").equalsIgnoreCase("time")) {
            try {
                // A login time that fails to parse ends the whole time filter. currUsers then
                // stays sorted but unfiltered.
                List<CurrentUser> list = modifyListAccDate(request, currUsers);
                currUsers = list.toArray(new CurrentUser[list.size()]);
            } catch (ParseException e) {
                log.debug("ParserException caught during date parsing");
            }

        }
        // end of user searching..
        currUsers = modifyUserList(request, currUsers);
        // Forward to a page with display message, if there were some error
        // messages.
        if (err_msg != null) {
            // Checked only now, so sortUsers has already updated the remembered sort in the admin
            // session even for a request that ends on the error page.
            setErrorMessage(request, err_msg);
            forwardToJsp("error", request, response);
            return;
        }
        request.setAttribute("current_users", currUsers);
        // The search text is cleaned with AntiSamy before it is echoed. searchCriteria and
        // hideInternalSessionFlag are echoed as received.
        String searchString = XssCleaner.cleanHtmlUsingAntiSamy(request.getParameter("searchUserField"));
        request.setAttribute("searchUserField", searchString);
        request.setAttribute("searchCriteria", request.getParameter("searchCriteria"));
        request.setAttribute("hideInternalSessionFlag", request.getParameter("hideInternalSessionFlag"));

        request.setAttribute("currentWorkingSession", adminSession.getSession().getSecuritySession()
                .getId());
        forwardToJsp("currentusersJSP", request, response);
        log.debug("<<executeAction()");

    }

    /**
     * Grants access when the USER(ACTIVE_USERS):VIEW token is not restricted or when the user is a
     * user-group administrator. If the administrator check fails, it is logged and counts as not
     * an administrator, so the token result alone decides.
     */
    public boolean isAllowedToViewCurrentUsers(TSecCtx secCtx) {
        log.debug(">>isAllowedToViewCurrrentUsers()");
        boolean allow = !Common.isTokenRestricted(new SecuritySession(secCtx), "USER(ACTIVE_USERS):VIEW");
        String currentUserId = secCtx.getUserId();
        SecuritySession secSession = new SecuritySession(secCtx);
        boolean isUserGroupAdministrator = false;
        try {
            isUserGroupAdministrator = UserGroupAdministratorsManager.getInstance().isAdministrator(currentUserId,
                    secSession);
        } catch (BaseTeamsException e) {
            log.error("Dispatcher::getValidatedActionName: Exception checking user group admin status: "
                    + e.getMessage());
        }
        log.debug("<<isAllowedToViewCurrrentUsers()");
        return allow || isUserGroupAdministrator;
    }

    /**
     * @param request
     * @param currUsers
     * @return CurrentUser[] - the users shown on the requested page
     * @desc return the new list of CurrentUser[] based on the page number
     * 
     **/
    private CurrentUser[] modifyUserList(HttpServletRequest request, CurrentUser[] currUsers) {
        log.debug(">>modifyUserList()");
        // Page size comes from noOfItems. A missing, non-numeric, zero or negative value falls
        // back to 10, which keeps the divisor in getTotalPageCount positive.
        int defaultRange = 10;
        if (request.getParameter("noOfItems") != null) {
            try {
                defaultRange = Integer.parseInt(request.getParameter("noOfItems"));
            } catch (NumberFormatException e) {
                log.debug("Caught NumberFormatException in modifyUserList(), taking default page length");
                defaultRange = 10;
            }
        } else {
            defaultRange = 10;
        }
        if (defaultRange <= 0) {
            defaultRange = 10;
        }
        int totalUsers = currUsers.length;
        // Example: 25 users at 10 per page gives 3 pages.
        int totalPages = getTotalPageCount(defaultRange, totalUsers);
        // Modify the elements for pagination.
        int fromIndex = 0;
        int toIndex = 0;
        // The first page ends at the page size or at the user count, whichever is smaller.
        if (defaultRange > totalUsers) {
            toIndex = totalUsers;
        } else {
            toIndex = defaultRange;
        }
        List<CurrentUser> userList = new ArrayList<CurrentUser>();
        for (CurrentUser userInfo : currUsers) {
            userList.add(userInfo);
        }
        // A blank CurrentUser is appended after the real users. toIndex never goes past
        // totalUsers, so no page includes it.
        userList.add(new CurrentUser());
        // Map of page index to the users on that page.
        Map<Integer, List<CurrentUser>> userMap = new HashMap<Integer, List<CurrentUser>>();
        // Trace for 25 users at 10 per page: page 0 is [0,10). Leftover 15 gives [10,20), then
        // leftover 5 gives [20,25). Each page is a subList view of userList, not a copy.
        for (int i = 0; i < totalPages; i++) {
            userMap.put(new Integer(i), userList.subList(fromIndex, toIndex));
            fromIndex = toIndex;
            int leftover = totalUsers - fromIndex;
            if (leftover > defaultRange) {
                toIndex = fromIndex + defaultRange;
            } else {
                toIndex = fromIndex + leftover;
            }
        }

        Integer pageCount;
        if (request.getParameter("pageNumber") != null
                && !"".equalsIgnoreCase(request.getParameter("pageNumber"))) {
            try {
                // pageNumber is 1-based in the request and 0-based here. Values below 1 clamp to
                // page 0, and non-numbers fall back to page 0.
                pageCount = Math.max(0, Integer.parseInt(request.getParameter("pageNumber")) - 1);
            } catch (NumberFormatException e) {
                pageCount = 0;
            }
        } else {
            pageCount = 0;
        }
        // These attributes let the JSP draw the pager. pageNumber is set below as 1-based.
        request.setAttribute("noOfItems", defaultRange);
        request.setAttribute(TOTAL_USERS, totalUsers);
        request.setAttribute(TOTAL_PAGES, totalPages);
        // A page past the end shows the last page instead; for example, pageNumber 7 with 3 pages
        // shows page 3. With zero users there is still one empty page, so totalPages - 1 is never
        // negative.
        if (pageCount < totalPages) {
            request.setAttribute("pageNumber", pageCount + 1);
            List<CurrentUser> list = userMap.get(pageCount);
            log.debug("<<modifyUserList()");
            return list.toArray(new CurrentUser[list.size()]);
        } else {
            request.setAttribute("pageNumber", totalPages);
            List<CurrentUser> list = userMap.get(totalPages - 1);
            log.debug("<<modifyUserList()");
            return list.toArray(new CurrentUser[list.size()]);
        }

    }

    /**
     * Method desc: return the default range per page for display to show on the jsp
     * 
     * @return the number of users to display per page
     */
    private int getDefaultRange() {
        // Reads the per-page count from the WEB, ADMIN preference, defaulting to 50. A negative
        // stored value also becomes 50, while 0 is kept.
        log.debug(">>getDefaultRange()");
        int defaultRange = 50;
        defaultRange = Preferences.getIntPreference("WEB", "ADMIN", "NUMBER_OF_USERS_TO_DISPLAY_PER_PAGE",
                defaultRange);
        if (defaultRange < 0) {
            defaultRange = 50;
        }
        log.debug("<<getDefaultRange()");
        return defaultRange;
    }

    /**
     * Method desc: return the page count , based on default range and the total number of items
     * 
     * @param defaultSize - default range per page
     * @param totalUsers - total number of users
     * @return the total number of pages are required to display
     */
    private int getTotalPageCount(int defaultSize, int totalUsers) {
        // Ceiling division with a minimum of one page. At 10 per page, 0 to 10 users give 1 page,
        // 20 give 2 and 21 give 3. defaultSize must be positive for the modulo and division.
        log.debug(">>getTotalPageCount()");
        int totalPages = 0;
        if (defaultSize >= totalUsers) {
            totalPages = 1;
        } else if (totalUsers % defaultSize == 0) {
            totalPages = totalUsers / defaultSize;
        } else {
            totalPages = (totalUsers / defaultSize) + 1;
        }
        log.debug("<<getTotalPageCount()");
        return totalPages;
    }

    /**
     * @param request
     * @param adminSession
     * @param currUsers
     * @return the sorted users
     */
    private CurrentUser[] sortUsers(HttpServletRequest request, WebAdminSession adminSession, CurrentUser[] currUsers) {
        log.debug(">>sortUsers()");
        boolean sortAscending = false;
        String sortByValue = request.getParameter(SORT_BY);

        // With no sortBy in the request and no column remembered in the session, the default is
        // column 5 (login time), ascending.
        if ((sortByValue == null || "".equalsIgnoreCase(sortByValue)) && adminSession.getPrevCurrentUsersSortBy() == null) {
            sortByValue = "5";
            adminSession.setPrevCurrentUsersSortOrder(SORT_ASC);

        }
        log.debug("ShowCurrentUserAction::sortUsers - sort action = " + sortByValue);
        Integer prevSortOrder = null;
        Integer prevSortBy = null;
        // After the default above, this is true on every call, because either sortByValue is set
        // or the session holds a column.
        if (sortByValue != null || adminSession.getPrevCurrentUsersSortBy() != null) {
            int sortByInt;
            sortAscending = true;
            prevSortOrder = adminSession.getPrevCurrentUsersSortOrder();
            prevSortBy = adminSession.getPrevCurrentUsersSortBy();
            // An empty or missing sortBy reuses the remembered column, which must be non-null here
            // because of the default above. Only a remembered DESC gives descending order.
            if (sortByValue == null || "".equals(sortByValue)) {
                // use previous sort order for resort
                log.debug("ShowCurrentUserAction::sortUserss - Using session values for ordering");
                sortByInt = prevSortBy.intValue();
                sortAscending = (prevSortOrder != null && prevSortOrder.intValue() == SORT_DESC) ? false : true;
            } else if (prevSortBy == null) {
                // first time sort
                log.debug("ShowCurrentUserAction::sortUserss - First time sort - ordering set to DESC");
                // First sort for this session: the requested column, ascending.
                sortByInt = new Integer(sortByValue).intValue();
                sortAscending = true;
            } else if (request.getParameter("isSort").equalsIgnoreCase("true")) {
                // sort requested by the user
                sortByInt = new Integer(sortByValue).intValue();
                // if last sort was ascending, change to descending
                if (prevSortOrder != null && prevSortOrder.intValue() == SORT_ASC
                        && request.getParameter(SORT_ORDER) != null) {
                    // A column click flips ASC to DESC only when the request also carries
                    // sortorder. Otherwise, or after a DESC sort, it sorts ascending.
                    log.debug("ShowCurrentUserAction::sortUsers - prev sort is ASC setting sort to DESC");
                    sortAscending = false;
                } else {
                    // prev sort == desc or no value - set to asc
                    log.debug("ShowCurrentUserAction::sortUsers - no prev sort, or it's DESC, so set to ASC");
                    sortAscending = true;
                }
            } else {
                // not a sort request: keep the previous ordering
                log.debug("ShowCurrentUserAction::sortUsers - sort request does not match session "
                        + "value, ordering is set to ASC");
                // A sortBy without isSort true, such as when paging, keeps the remembered
                // direction. ASC stays ascending; DESC or no value gives descending.
                sortByInt = new Integer(sortByValue).intValue();
                if (prevSortOrder != null && prevSortOrder.intValue() == SORT_ASC) {
                    sortAscending = true;
                } else {
                    sortAscending = false;
                }
            }
            // remember the chosen ordering
            if (sortAscending) {
                // The chosen direction is saved in the admin session so the next request without
                // sortBy repeats it, and it is echoed to the JSP.
                adminSession.setPrevCurrentUsersSortOrder(SORT_ASC);
                request.setAttribute(SORT_ORDER, "" + SORT_ASC);
            } else {
                adminSession.setPrevCurrentUsersSortOrder(SORT_DESC);
                request.setAttribute(SORT_ORDER, "" + SORT_DESC);
            }

            // Columns above 5 are remembered as 5. A later request without sortBy then sorts a
            // last-ping or login-type choice by login time, while this request still sorts by the
            // column it asked for.
            if (sortByInt > 5) {
                adminSession.setPrevCurrentUsersSortBy(5);
            } else {
                adminSession.setPrevCurrentUsersSortBy(sortByInt);
            }

            request.setAttribute(SORT_BY, new Integer(sortByInt));
            SortCurrentUserInfoHelper sorter = new SortCurrentUserInfoHelper();
            // Each SortCurrentUserInfoHelper call orders the array by one column. Codes outside 0
            // to 7 fall to default and keep the input order.
            switch (sortByInt) {
                case SORT_BY_USERNAME:
                    log.debug("ShowCurrentUserAction::executeAction - sorting by username");
                    currUsers = sorter.sortByUsername(currUsers);
                    break;
                case SORT_BY_LOGINID:
                    log.debug("ShowCurrentUserAction::executeAction - sorting by  model");
                    currUsers = sorter.sortByLoginId(currUsers);
                    break;
                case SORT_BY_ROLE:
                    log.debug("ShowCurrentUserAction::executeAction - sorting by role (group)");
                    currUsers = sorter.sortByRole(currUsers);
                    break;
                case SORT_BY_SERVERMACHINEADDRESS:
                    log.debug("ShowCurrentUserAction::executeAction - sorting by server name");
                    currUsers = sorter.sortByServerMachineAddress(currUsers);
                    break;
                case SORT_BY_CLIENTIP:
                    log.debug("ShowCurrentUserAction::executeAction - sorting by client ip");
                    currUsers = sorter.sortByClientIPAddress(currUsers);
                    break;
                case SORT_BY_LOGINTIME:
                    log.debug("ShowCurrentUserAction::executeAction - sorting by is disabled");
                    currUsers = sorter.sortByLoginTime(currUsers);
                    break;
                case SORT_BY_LASTPINGTIME:
                    log.debug("ShowCurrentUserAction::executeAction - sort by last ping time");
                    currUsers = sorter.sortByLastPingTime(currUsers);
                    break;
                case SORT_BY_LOGINTYPE:
                    log.debug("ShowCurrentUserAction::executeAction - sorting by is disabled");
                    currUsers = sorter.sortByLoginType(currUsers);
                    break;
                default:
                    log.debug("ShowCurrentUserAction::executeAction - sort action not found.");
                    break;
            }
            // Descending order is made by reversing the sorted array into a new one; for example,
            // [a,b,c] becomes [c,b,a].
            if (!sortAscending) {
                int j = currUsers.length - 1;
                CurrentUser[] descUsers = new CurrentUser[currUsers.length];
                for (int i = 0; i < currUsers.length; i++) {
                    descUsers[i] = currUsers[j];
                    --j;
                }
                currUsers = descUsers;
            }
        }
        log.debug("<<sortUsers()");
        return currUsers;
    }

    /**
     * @param request
     * @return List<Long> - list of session ids to be deleted
     * @desc retrive all the session ids the user selected on jsp page for deleting
     * 
     **/
    private List<Long> getAllSessionIds(HttpServletRequest request) {
        // Splits the first selectedSessionIds value on commas, so 12,15 yields [12, 15]. Parsing
        // stops at the first value that is not a number, and the ids parsed before it are still
        // returned, so 12,x,15 yields [12].
        log.debug(">>getAllSessionIds()");
        List<Long> sessionIds = new ArrayList<Long>();
        String[] selectedSessionIds = request.getParameter("selectedSessionIds").split(",");
        try {
            for (String userSessionId : selectedSessionIds) {
                sessionIds.add(Long.parseLong(userSessionId));
            }
        } catch (NumberFormatException e) {
            log.debug("Caught number format exception no parsing session id : " + e);
        }
        log.debug("<<getAllSessionIds()");
        return sessionIds;
    }

    /**
     * @param request
     * @param currUsers
     * @return the users matching the search criteria
     * @desc modify the list of user objects based on the search criteria
     * 
     **/
    private List<CurrentUser> modifyUserSearch(HttpServletRequest request, CurrentUser[] currUsers) {
        // The name criteria does a case-insensitive substring match on the display name. Any other
        // criteria needs a case-insensitive exact match on the login id. For example, the key ann
        // matches the name Joanna but matches only the login ids ann or ANN.
        log.debug(">>modifyUserSearch()");
        List<CurrentUser> newCurrentUser = new ArrayList<CurrentUser>();
        String searchCriteria = request.getParameter("searchCriteria");
        String searchKey = request.getParameter("searchUserField");
        for (CurrentUser cu : currUsers) {
            if (searchCriteria.equals("name")) {
                if (cu.getName().toLowerCase().contains(searchKey.toLowerCase())) {
                    newCurrentUser.add(cu);
                }
            } else {
                if (cu.getLoginId().toLowerCase().equals(searchKey.toLowerCase())) {
                    newCurrentUser.add(cu);
                }

            }
        }
        log.debug("<<modifyUserSearch()");
        return newCurrentUser;
    }

    /**
     * @param request
     * @param currentUsers
     * @return the users logged in within the selected time frame
     * @throws ParseException
     * @desc modify the list of user objects based on the login in the last day or week
     */
    private List<CurrentUser> modifyListAccDate(HttpServletRequest request, CurrentUser[] currentUsers)
            throws ParseException {

        // oneday keeps users who logged in within the last 24 hours; any other value uses the last
        // 7 days. For oneday, a login 23 hours ago is kept and one 25 hours ago is dropped.
        log.debug(">>modifyListAccDate()");
        List<CurrentUser> newCurrentUser = new ArrayList<CurrentUser>();
        String timeFrame = request.getParameter("searchTimeDuration");
        Date dateToRefer = null;
        // The cutoff is measured back from the current time in the default time zone.
        Calendar calender = Calendar.getInstance();
        new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");

        if (timeFrame.equalsIgnoreCase("oneday")) {
            calender.add(Calendar.DATE, -1);
            dateToRefer = calender.getTime();

            for (CurrentUser cu : currentUsers) {
                // after is strict, so a login exactly at the cutoff is excluded. A login time that
                // cannot be parsed throws and ends the whole filter.
                if (formatter.parse(cu.getLoginTime()).after(dateToRefer)) {
                    newCurrentUser.add(cu);
                }
            }
        } else {
            calender.add(Calendar.DATE, -7);
            dateToRefer = calender.getTime();
            for (CurrentUser cu : currentUsers) {
                if (formatter.parse(cu.getLoginTime()).after(dateToRefer)) {
                    newCurrentUser.add(cu);
                }
            }

        }
        log.debug("<<modifyListAccDate()");
        // Echoes the chosen time frame so the JSP can show it again.
        request.setAttribute("searchTimeDuration", request.getParameter("searchTimeDuration"));
        return newCurrentUser;
    }

}
