/*
 * Builds the user administration listing. executeAction reads the requested page number and the
 * total user count from the request, works out how many pages the preference-driven page size
 * gives, fetches only that page of users through UserAdminWrapper and forwards to the listing
 * view. Before forwarding it stores the results, the cleaned search inputs and the fixed search
 * and filter option arrays as request attributes. A BaseTeamsException sends the request to the
 * error view instead. The private helpers work on whole result arrays: searching by name or
 * filter, splitting an array into pages, and sorting with a direction that is remembered in the
 * admin session between requests.
 */
package com.privoza.servlet.admin.useradm;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.prefs.Preferences;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.security.UserCriteria;
import com.privoza.servlet.admin.common.DispatcherAction;
import com.privoza.servlet.admin.common.WebAdminSession;
import com.privoza.servlet.admin.common.security.UserAdminWrapper;
import com.privoza.servlet.common.TeamsServlet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.TSecCtx;

/**
 * Use this servlet action to display user information
 * and provides paging,sorting and searching capability.
 *
 */
public class ShowUseradmAction extends DispatcherAction {

    private static final Log log = LogFactory.getLog(ShowUseradmAction.class);

    /**
     * Request attribute and parameter names shared with the listing view; executeAction reads
     * PAGECOUNT, TOTAL_USERS, SEARCH_CRITERIA, USER_CRITERIA and SEARCH_STRING as request
     * parameters and writes each of them back as an attribute.
     */
    public static final String ROLE_INFO = "roleinformation";
    public static final String USERADM_ARRAY = "useradmArray";
    public static final String SORT_BY = "sortBy";
    public static final String SORT_ORDER = "sortorder";
    public static final String PAGECOUNT = "pageCount";
    public static final String SEARCH_CRITERIA= "searchCriteria";
    public static final String SEARCH_STRING=  "searchString";
    public static final String TOTAL_PAGES = "totalPages";
	public static final String TOTAL_USERS = "totalUsers";
    /**
     * Sort direction codes kept in the admin session; sortUsers writes the literals 0 and 1 to the
     * SORT_ORDER attribute, so these codes must stay 0 and 1.
     */
    public static final int SORT_ASC = 0;
    public static final int SORT_DESC = 1;
    /**
     * Column codes parsed from the SORT_BY parameter and matched in the switch in sortUsers.
     * SORT_BY_USERID orders by preference template. SORT_BY_PREFERENCE has no case there, so
     * column 6 is not sorted, though it is still reversed when the order is descending.
     */
    public static final int SORT_BY_USERNAME = 0;
    public static final int SORT_BY_LOGINID = 1;
    public static final int SORT_BY_USERID = 2;
    public static final int SORT_BY_ROLE = 3;
    public static final int SORT_BY_DISABLED = 4;
    public static final int SORT_BY_LICENSE = 5;
    public static final int SORT_BY_PREFERENCE=6;
    /**
     * Parallel arrays for the search-by choice: label i is shown for value i. searchByCriteria
     * tests SEARCH_VALUES by index 0 to 2 for last, first and login name, so reordering either
     * array changes which name field a search fills.
     */
    public static final String[] SEARCH_LABELS={"Search By Last Name", "Search By First Name", "Search By Login Name"};
    public static final String[] SEARCH_VALUES={"lastname", "firstname", "loginname"};
    public static final String SEARCH_LABEL = "SearchLabels";
    public static final String SEARCH_VALUE="searchValues";
    /**
     * Parallel arrays for the user-type filter; searchByCriteria tests USER_VALUES by index 0 to
     * 4.
     */
    public static final String[] USER_LABELS={"Show All", "Enabled Users", "Disabled Users", "Standard Users", "Read Only Users"};
    public static final String[] USER_VALUES={"SHOW_ALL", "ACTIVE_ONLY", "INACTIVE_ONLY", "STANDARD_ONLY", "READ_ONLY"};
    public static final String USER_LABEL="userLabels";
    public static final String USER_VALUE="userValues";
    public static final String USER_CRITERIA= "userCriteria";
    public static final String USERS_TYPE_SHOW = "usersTypeSelector";
    public static final String LICENSE_TYPE_SHOW="licenseType";

    /**
     * Executes the specific action.
     *
     * @param request  Servlet request
     * @param response Servlet response
     * @param actionName name of action
     * @throws javax.servlet.ServletException
     * @throws java.io.IOException
     */
    @Override
    public void executeAction(HttpServletRequest request, HttpServletResponse response, String actionName)
            throws ServletException, IOException {

        log.debug("ShowUseradmAction::executeAction");

        WebAdminSession adminSession = getWebAdminSession(request);
		TSecCtx secCtx = adminSession.getSecurityCtx();

		try{
			// All user-store queries below go through this wrapper, which is bound to the
			// session's security context; any BaseTeamsException raised in this block ends on the
			// error view.
			UserAdminWrapper uaWrapper=new UserAdminWrapper(secCtx);
			// The returned session is discarded; the call only makes sure an HTTP session exists,
			// creating one if needed.
			request.getSession();

			/* get page count from request parameter or attribute if present, default to zero */
			Integer pageNumber;
			// A non-empty parameter takes precedence over an attribute of the same name, and the
			// attribute must hold a String. Page numbers start at 0. A non-numeric value throws
			// NumberFormatException, which the catch below does not handle, so it propagates out
			// of this method.
			if (request.getParameter(PAGECOUNT) != null && !request.getParameter(PAGECOUNT).equals("")){
				pageNumber = Integer.parseInt(request.getParameter(PAGECOUNT));
			}else if (request.getAttribute(PAGECOUNT) != null && !((String)request.getAttribute(PAGECOUNT)).equals("")){
				pageNumber = Integer.parseInt((String)request.getAttribute(PAGECOUNT));
			}else{
				pageNumber = 0;
			}
                        int totalUsersAcrossPages = 0;
                        // The criteria are built once and used for both the count and the page
                        // fetch, so both queries see the same filter.
                        UserCriteria userCriteria = uaWrapper.getCriteria(request,adminSession);
			// A posted total is reused as is and skips the count query; otherwise the wrapper
			// counts the users matching userCriteria.
			if (request.getParameter(TOTAL_USERS) != null && !request.getParameter(TOTAL_USERS).equals("")){
			   	  totalUsersAcrossPages = Integer.parseInt(request.getParameter(TOTAL_USERS));
			   }else{
				 totalUsersAcrossPages = uaWrapper.retrievePagedUsersCount(request,userCriteria);
				}
			// get number of users per page from Teams preferences
			int defaultPageSize = getDefaultRange();

			// Example: 120 users at 50 per page give 3 pages, and 0 users still give 1 page.
			int noOfPages = getTotalPageCount(defaultPageSize, totalUsersAcrossPages);

			/* fetch the users of the current page */
			UserInformationHelper[] userHelper = uaWrapper.retrievePagedUsers(request,pageNumber,defaultPageSize,userCriteria);
			TeamsRoleInfo tRoleInfo = TeamsRoleInfo.getInstance(secCtx);

                        // The resolved page number, page count and total are stored as Integer
                        // attributes for the view's paging display.
                        request.setAttribute(PAGECOUNT, pageNumber);
		        request.setAttribute(TOTAL_PAGES, noOfPages);
			request.setAttribute(TOTAL_USERS,totalUsersAcrossPages);
                        XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
                        // Search inputs reach the view only after XSS cleaning; the search string
                        // also goes through the AntiSamy HTML cleaner, which is applied to the
                        // already cleaned value.
                        request.setAttribute(SEARCH_CRITERIA,cleaner.clean(request.getParameter(SEARCH_CRITERIA)));
                        request.setAttribute(USER_CRITERIA,cleaner.clean(request.getParameter(USER_CRITERIA)));
                        request.setAttribute(SEARCH_STRING,XssCleaner.cleanHtmlUsingAntiSamy(cleaner.clean(request.getParameter(SEARCH_STRING))));
			request.setAttribute(ROLE_INFO, tRoleInfo);
			request.setAttribute(USERADM_ARRAY, userHelper);
			request.setAttribute(SEARCH_LABEL,SEARCH_LABELS);
			request.setAttribute(SEARCH_VALUE,SEARCH_VALUES);
			request.setAttribute(USER_LABEL,USER_LABELS);
			request.setAttribute(USER_VALUE,USER_VALUES);
			// The license column reads the same user array under a second attribute name.
			request.setAttribute(LICENSE_TYPE_SHOW, userHelper);
			// Only an empty array triggers the notice; a null result gets neither the message nor
			// an error.
			if(userHelper != null && userHelper.length == 0){
				setInfoMessage(request,"Search criteria does not return any results");
			}
			forwardToJsp("showuseradmJSP", request, response);

		} catch (BaseTeamsException tex) {
			// The exception message becomes the error text shown by the error view.
			setErrorMessage(request, tex.getMessage());
			forwardToJsp("error", request, response);
		}
    }
    /**
     * Returns true only when neither the search criteria nor the search string parameter carries a
     * non-empty value; a value in either one gives false.
     */
    private boolean checkInRequestParams(HttpServletRequest request){
   	 if(((request.getParameter(SEARCH_CRITERIA) != null) && !"".equalsIgnoreCase(request.getParameter(SEARCH_CRITERIA))) || ((request.getParameter(SEARCH_STRING) != null) && !"".equalsIgnoreCase(request.getParameter(SEARCH_STRING)))){
    	     return false;
    	 }else {
    		 return true;
    	  }

}
    /**
     * Runs a name or filter search with one shared UserCriteria. Each branch whose value matches
     * the SEARCH_CRITERIA or USER_CRITERIA parameter or attribute, ignoring case, sets a field
     * from the SEARCH_STRING attribute (not the parameter) and queries again. Fields set by
     * earlier branches stay on the criteria, and the result of the last matching query is
     * returned. With no match it returns an empty array without querying.
     */
    private UserInformationHelper[] searchByCriteria(HttpServletRequest request,UserAdminWrapper userWrapper,TSecCtx secCtx) throws BaseTeamsException {
    	UserInformationHelper[] userHelper = new UserInformationHelper[0];
    	UserCriteria userCri = new UserCriteria();
    	if(SEARCH_VALUES[0].equalsIgnoreCase(request.getParameter(SEARCH_CRITERIA)) || SEARCH_VALUES[0].equalsIgnoreCase((String)request.getAttribute(SEARCH_CRITERIA))){
    		userCri.setLastName((String) request.getAttribute(SEARCH_STRING));
    		userHelper = userWrapper.retrieveUsersByCriteria(secCtx,userCri);
    	}
    	if(SEARCH_VALUES[1].equalsIgnoreCase(request.getParameter(SEARCH_CRITERIA)) || SEARCH_VALUES[1].equalsIgnoreCase((String) request.getAttribute(SEARCH_CRITERIA))){
    		userCri.setFirstName((String) request.getAttribute(SEARCH_STRING));
    		userHelper = userWrapper.retrieveUsersByCriteria(secCtx,userCri);
    	}
    	if(SEARCH_VALUES[2].equalsIgnoreCase(request.getParameter(SEARCH_CRITERIA)) || SEARCH_VALUES[2].equalsIgnoreCase((String) request.getAttribute(SEARCH_CRITERIA))){
    		userCri.setLoginName((String) request.getAttribute(SEARCH_STRING));
    		userHelper = userWrapper.retrieveUsersByCriteria(secCtx,userCri);
    	}
		if(SEARCH_VALUES[2].equalsIgnoreCase(request.getParameter(SEARCH_CRITERIA)) || SEARCH_VALUES[2].equalsIgnoreCase((String) request.getAttribute(SEARCH_CRITERIA))){
			userCri.setLoginName((String) request.getAttribute(SEARCH_STRING));
			userHelper = userWrapper.retrieveUsersByCriteria(secCtx,userCri);
		}
		// Every user-type filter value, SHOW_ALL included, only puts the search string into the
		// login name; the filter value itself is never added to the criteria.
		if(USER_VALUES[0].equalsIgnoreCase(request.getParameter(USER_CRITERIA)) || USER_VALUES[0].equalsIgnoreCase((String) request.getAttribute(USER_CRITERIA))){
			        userCri.setLoginName((String) request.getAttribute( SEARCH_STRING));
			        userHelper = userWrapper.retrieveUsersByCriteria(secCtx,userCri);
		 }
		if(USER_VALUES[1].equalsIgnoreCase(request.getParameter(USER_CRITERIA)) || USER_VALUES[1].equalsIgnoreCase((String) request.getAttribute(USER_CRITERIA))){
		            userCri.setLoginName((String) request.getAttribute( SEARCH_STRING));
			        userHelper = userWrapper.retrieveUsersByCriteria(secCtx,userCri);
			 }
		if(USER_VALUES[2].equalsIgnoreCase(request.getParameter(USER_CRITERIA)) || USER_VALUES[2].equalsIgnoreCase((String) request.getAttribute(USER_CRITERIA))){
				          userCri.setLoginName((String) request.getAttribute( SEARCH_STRING));
			              userHelper = userWrapper.retrieveUsersByCriteria(secCtx,userCri);
		 }
		if(USER_VALUES[3].equalsIgnoreCase(request.getParameter(USER_CRITERIA)) || USER_VALUES[3].equalsIgnoreCase((String) request.getAttribute(USER_CRITERIA))){
				 userCri.setLoginName((String) request.getAttribute( SEARCH_STRING));
			       userHelper = userWrapper.retrieveUsersByCriteria(secCtx,userCri);
		 }
		if(USER_VALUES[4].equalsIgnoreCase(request.getParameter(USER_CRITERIA)) || USER_VALUES[4].equalsIgnoreCase((String) request.getAttribute(USER_CRITERIA))){
				 userCri.setLoginName((String) request.getAttribute( SEARCH_STRING));
				 userHelper = userWrapper.retrieveUsersByCriteria(secCtx,userCri);
		 }

		return userHelper;
	}
    /**
     * Splits a complete result array into pages of the preference size, held in a map keyed by
     * page index, sets the paging attributes and returns the requested page. Example, 120 users at
     * 50 per page: the pages are [0,50), [50,100) and [100,120). An empty array gives one empty
     * page 0.
     */
    private UserInformationHelper[] modifyUserList(HttpServletRequest request,UserInformationHelper[] userHelper){
		int defaultRange = getDefaultRange();
		int totalUsers = userHelper.length;
		int totalPages = getTotalPageCount(defaultRange, totalUsers);
		int fromIndex = 0;
		int toIndex;
		if (defaultRange > totalUsers) {
			toIndex = totalUsers;
		} else {
			toIndex = defaultRange;
		}
		List<UserInformationHelper> userList = new ArrayList<UserInformationHelper>();
		for(UserInformationHelper userInfo: userHelper){
			userList.add(userInfo);
		}
		// This blank helper sits at index totalUsers, beyond every toIndex, so no page includes
		// it.
		userList.add(new UserInformationHelper());
		Map<Integer,List<UserInformationHelper>> userMap = new HashMap<Integer,List<UserInformationHelper>>();
		Integer pageCount;
		for(int i=0; i<totalPages; i++) {
			// Sublists are views onto userList, not copies; the returned array is copied out of
			// one of them.
			userMap.put(new Integer(i),userList.subList(fromIndex,toIndex));
			fromIndex = toIndex;
			// leftover counts the users after this page, so the next page takes a full range or
			// just the remainder, and the last toIndex lands exactly on totalUsers.
			int	leftover = totalUsers - fromIndex;
			if(leftover > defaultRange) {
				toIndex = fromIndex + defaultRange;
			}
			else
				toIndex = fromIndex+leftover;
		}
		// When the parameter is present, the page number is read from the PAGECOUNT attribute cast
		// to String, not from the parameter itself.
		if(request.getParameter(PAGECOUNT) != null && !"".equalsIgnoreCase(request.getParameter(PAGECOUNT))){
			pageCount = Integer.parseInt((String)request.getAttribute(PAGECOUNT));
		}else{
			pageCount= 0;
		}
		request.setAttribute(PAGECOUNT, pageCount);
		request.setAttribute(TOTAL_PAGES, new Integer(totalPages));
        request.setAttribute(TOTAL_USERS,totalUsers);
		List<UserInformationHelper> list = userMap.get(pageCount);
		return list.toArray(new UserInformationHelper[list.size()]);
	}
    /**
     * The fallback is 50 users per page. A preference of zero or below is replaced by the
     * fallback.
     */
    private int getDefaultRange() {
		int defaultRange = 50;
		defaultRange = Preferences.getIntPreference("WEB", "ADMIN", "NUMBER_OF_USERS_TO_DISPLAY_PER_PAGE", defaultRange);
		if(defaultRange <= 0)
			defaultRange = 50;
		return defaultRange;
	}
    /**
     * Ceiling division of users by page size, with a minimum of one page: 100 users at 50 give 2,
     * 101 give 3, and 0 give 1. defaultSize must be positive, which getDefaultRange ensures.
     */
    private int getTotalPageCount(int defaultSize,int totalUsers) {
		int totalPages;
		if(defaultSize >= totalUsers){
			totalPages = 1;
		}
		else if(totalUsers % defaultSize == 0)
			totalPages = totalUsers / defaultSize;
		else
			totalPages = (totalUsers / defaultSize)+1;
        return totalPages;
	}
    /**
     * Sorts by the column in SORT_BY and remembers column and direction in the admin session, so a
     * request without SORT_BY reuses the last sort. Repeating the same column flips ascending to
     * descending and back, and a new column starts ascending. The chosen column and order are also
     * set as the SORT_BY and SORT_ORDER attributes.
     */
    private UserInformationHelper[] sortUsers(HttpServletRequest request, WebAdminSession adminSession, UserInformationHelper[] userHelper) {
        //check if sort request
        String sortByValue = request.getParameter(SORT_BY);
        // With no column requested and none remembered, the sort defaults to user name ascending,
        // which leaves sortByValue non-null for the checks below.
        if ((sortByValue == null || "".equalsIgnoreCase(sortByValue)) && adminSession.getPrevUsersSortBy() == null) {
            sortByValue = "0";
            adminSession.setPrevUsersSortOrder(0);
        }

        log.debug("ShowUseradmAction::sortUsers - sort action = " + sortByValue);

        if (sortByValue != null || adminSession.getPrevUsersSortBy() != null) {

            boolean sortAscending = true;
            int sortByInt;
            Integer prevSortOrder = adminSession.getPrevUsersSortOrder();
            Integer prevSortBy = adminSession.getPrevUsersSortBy();

            // prevSortBy is non-null here, because if both values were missing the block above
            // would have set sortByValue.
            if (sortByValue == null) { //if here then page forward or back, or paging
                log.debug("ShowUseradmAction::sortUserss - Using session values for ordering");

                sortByInt = prevSortBy;
                if (prevSortOrder != null && prevSortOrder == SORT_DESC) {
                    sortAscending = false;
                } else {
                    sortAscending = true;
                }

            } else if (prevSortBy == null) {
                log.debug("ShowUseradmAction::sortUserss - First time sort - ordering set to ASC");
                sortByInt = new Integer(sortByValue);
                sortAscending = true;

            } else if (prevSortBy.intValue() == new Integer(sortByValue).intValue()) {
                sortByInt = new Integer(sortByValue);
                if (prevSortOrder != null && prevSortOrder == SORT_ASC && request.getParameter(SORT_BY) != null) {
                    log.debug("ShowUseradmAction::sortUsers - prev sort is ASC setting sort to DESC");
                    sortAscending = false;
                } else {
                    log.debug("ShowUseradmAction::sortUsers - no prev sort, or it's DESC, so set to ASC");
                    sortAscending = true;
                }

            } else {
                log.debug("ShowUseradmAction::sortUsers - sort request does not match session value, ordering is set to ASC");
                sortByInt = new Integer(sortByValue);
                sortAscending = true;

            }


            if (sortAscending) {
                adminSession.setPrevUsersSortOrder(SORT_ASC);
                request.setAttribute(SORT_ORDER, 0);
            } else {
                adminSession.setPrevUsersSortOrder(SORT_DESC);
                request.setAttribute(SORT_ORDER, 1);
            }

            adminSession.setPrevUsersSortBy(sortByInt);
            request.setAttribute(SORT_BY, sortByInt);

            //if here then sort users
            SortUserInfoHelper sorter = new SortUserInfoHelper();
            switch (sortByInt) {
                case SORT_BY_USERNAME:
                    log.debug("ShowUseradmAction::executeAction - sorting by username");
                    // The sorter reorders the caller's array in place and returns the same
                    // reference.
                    userHelper = sorter.sortByUsername(userHelper);
                    break;
                case SORT_BY_LOGINID:
                    log.debug("ShowUseradmAction::executeAction - sorting by  model");
                    userHelper = sorter.sortByLoginId(userHelper);
                    break;
                case SORT_BY_USERID:
                    log.debug("ShowUseradmAction::executeAction - sorting by userId");
                    userHelper = sorter.sortByUserId(userHelper);
                    break;

                case SORT_BY_ROLE:
                    log.debug("ShowUseradmAction::executeAction - sorting by role (group)");
                    userHelper = sorter.sortByGroup(userHelper);
                    break;
                case SORT_BY_DISABLED:
                    log.debug("ShowUseradmAction::executeAction - sorting by is disabled");
                    userHelper = sorter.sortByIsDisabled(userHelper);
                    break;
                case SORT_BY_LICENSE:
                    log.debug("ShowUseradmAction::executeAction - sorting by License type");
                    userHelper = sorter.sortByLicenseType(userHelper);
                    break;
                default:
                    log.debug("ShowUseradmAction::executeAction - sort action not found.");
                    break;
            }

            // Descending order comes from reversing the ascending result into a new array, e.g.
            // [a,b,c] becomes [c,b,a].
            if (!sortAscending) {
                int j = userHelper.length - 1;
                UserInformationHelper[] descUsers = new UserInformationHelper[userHelper.length];
                for (int i = 0; i < userHelper.length; i++) {
                    descUsers[i] = userHelper[j];
                    j--;

                }
                userHelper = descUsers;
            }
        }

        return userHelper;
    }
}
