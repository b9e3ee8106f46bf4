/*
 * Renders one page of locked activities. It reads the XSS-cleaned search text, page number,
 * criteria, sort and page size from the request, asks ReleaseActivitiesLockWrapper for the total
 * and the page, and sets paging attributes for the "showactivitieslocksJSP" view. Checkbox
 * selections are kept across pages in a session map under "allSelectedActivities", keyed by page
 * number, which ReleaseActivitiesLockAction later merges. Sort column and direction persist in
 * WebAdminSession, so clicking the same column again toggles the order. An error in either phase
 * forwards to the "error" view instead, and the session map is left unchanged.
 */
package com.weldero.web.activity.definition;

import com.eldanex.common.xsscleaner.XssCleaner;
import com.privoza.servlet.admin.common.DispatcherAction;
import com.privoza.servlet.admin.common.WebAdminSession;
import com.privoza.servlet.common.TeamsServlet;
import com.weldero.activity.LockedActivitiesCriteria;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.TSecCtx;

public class ShowActivityLocksAction extends DispatcherAction {
	private static final Log log = LogFactory.getLog(ShowActivityLocksAction.class);
	/**
	 * These names serve both as request parameters and as the attributes the view reads back.
	 * PAGECOUNT carries the current page number, not a count.
	 */
	public static final String PAGECOUNT = "pageCount";
	public static final String TOTAL_PAGES = "totalPages";
	public static final String TOTAL_LOCKED = "totallocked";
	public static final String ALL_SELECTED_ACTIVITIES = "allSelectedActivities";
	public static final String PAGESIZE = "pageSize";

	public static final String SORT_BY = "sortBy";
	public static final String SORT_ORDER = "sortorder";
	/**
	 * Direction codes stored in WebAdminSession and in the "sortorder" request attribute.
	 */
	public static final int SORT_ASC = 0;
	public static final int SORT_DESC = 1;

	/**
	 * Numeric values of the sortBy parameter; lockedActivitesSortOptions maps each one to a column
	 * name and falls back to name for any other number.
	 */
	public static final int SORT_BY_NAME = 0;
	public static final int SORT_BY_LOCK_OWNER = 1;
	public static final int SORT_BY_ID = 2;

	public void executeAction(HttpServletRequest request,
			HttpServletResponse response, String origAction)
			throws ServletException, IOException {
		log.trace(">>ShowActivityLocksAction");

		XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();

		WebAdminSession adminSession = getWebAdminSession(request);
		TSecCtx mySec = getSecurityContext(request);
		String err_msg = null;
		ActivityLockCollection lockedActivities = null;
		String searchValue = null;
		String sortBy = null;
		int sortOrder = 0;
		// A missing search string becomes "", which the wrapper treats as no filter value.
		if (request.getParameter("searchstring") != null) {
			searchValue = request.getParameter("searchstring");
			searchValue = XssCleaner.cleanHtmlUsingAntiSamy(cleaner.clean(searchValue));
			}
		else {

			searchValue = "";
		}

		Map<Integer, ArrayList<String>> previousSelectedActivities = new HashMap<Integer, ArrayList<String>>();
		ArrayList<String> NavigatedPageSelectedActivities = new ArrayList<String>();
		HttpSession session = request.getSession();
		try {
			ReleaseActivitiesLockWrapper myWrapper = new ReleaseActivitiesLockWrapper(mySec);
			// The page comes from the pageCount parameter if present, then from the pageNumber
			// attribute set by ReleaseActivitiesLockAction before its forward, and otherwise
			// defaults to 1.
			Integer pageNumber = 1;
			if (request.getParameter(PAGECOUNT) != null
					&& !request.getParameter(PAGECOUNT).equals("")) {
				pageNumber = Integer.parseInt(request.getParameter(PAGECOUNT));
			} else if (request.getAttribute("pageNumber") != null) {
				pageNumber = ((Integer) request.getAttribute("pageNumber"));
			}
			int totalLockedActivitiesAcrossPages = 0;
			String selectedCriteria = null;
			// A null criteria name is passed on, and the wrapper treats it as id mode.
			if (request.getParameter("criteriaselector") != null) {
				selectedCriteria = request.getParameter("criteriaselector");
			} else if (request.getAttribute("criteriaselector") != null) {
				selectedCriteria = ((String) request.getAttribute("criteriaselector"));
			}
			// The instanceof checks leave sortBy null and sortOrder 0 if a slot holds no value of
			// the expected type.
			Object[] sortOptions = lockedActivitesSortOptions(request, adminSession);
			if (sortOptions != null) {
				if (sortOptions[0] instanceof Integer) {
					sortOrder = (Integer) sortOptions[0];
				}
				if (sortOptions[1] instanceof String) {
					sortBy = (String) sortOptions[1];
				}
			}

			// A total posted back by the view is reused, which skips the count query; without one
			// the wrapper counts again.
			if (request.getParameter(TOTAL_LOCKED) != null
					&& !request.getParameter(TOTAL_LOCKED).equals("")) {
				totalLockedActivitiesAcrossPages = Integer
						.parseInt(request.getParameter(TOTAL_LOCKED));
			} else {
				totalLockedActivitiesAcrossPages = myWrapper
						.retrievePagedLockedActivitiesCount(selectedCriteria,searchValue, request);

			}

			int pageSize;
			if (request.getParameter(PAGESIZE) != null
					&& !request.getParameter(PAGESIZE).equals("")) {
				pageSize = Integer.parseInt(request
						.getParameter(PAGESIZE));
			} else {
				pageSize = 10;
			}
			// For example, 25 locked activities with a page size of 10 give 3 pages.
			int noOfPages = getTotalPageCount(pageSize,totalLockedActivitiesAcrossPages);
			// A requested page beyond the last one, for example after the total shrinks, falls
			// back to page 1.
			if (noOfPages < pageNumber) {
				pageNumber = 1;
			}

			log.debug("ShowLocksAction::executeAction: trying to retrieve locks");
			lockedActivities = myWrapper.retrievePagedLockedActivities(request, pageNumber, pageSize,searchValue,selectedCriteria,sortBy,sortOrder);

		  // An empty result still reports one page, so the view never shows zero pages.
		  if(lockedActivities.getLockActivityDefinitions().length == 0)
			{
			    noOfPages=1;
			}
			request.setAttribute(PAGESIZE, Integer.valueOf(pageSize));
			request.setAttribute(PAGECOUNT, Integer.valueOf(pageNumber));
			request.setAttribute(TOTAL_PAGES, Integer.valueOf(noOfPages));
			request.setAttribute(TOTAL_LOCKED,Integer.valueOf(totalLockedActivitiesAcrossPages));
			request.setAttribute("searchstring", searchValue);
			request.setAttribute("criteriaselector", selectedCriteria);

		} catch (Throwable bexp) {
			// Any Throwable from the steps above, including a NumberFormatException from a bad
			// numeric parameter, becomes an error message that includes the exception text.
			log.debug("ShowLocksAction::executeAction: Caught SQLException while retrieving locks" + bexp.getMessage());
			err_msg = "Can not retrieve locks from the server: "+ bexp.getMessage();
		}
		try {
			// A request without pageCount starts with no selections. A paging request instead
			// restores the stored map and records the boxes checked on the page being left,
			// identified by "PageNumber".
			if (StringUtils.isEmpty(request.getParameter("pageCount"))) {
				previousSelectedActivities.clear();
				NavigatedPageSelectedActivities.clear();
			} else {
				// A missing session attribute makes putAll throw NullPointerException, which is
				// caught below. On a page with no boxes checked that page's entry is removed; for
				// example, checking "A1|x" on page 2 and moving on stores {2:[A1|x]}.
				previousSelectedActivities
						.putAll((HashMap<Integer, ArrayList<String>>) session
								.getAttribute(ALL_SELECTED_ACTIVITIES));
				if (request.getParameterValues("asset_locks") != null) {
					NavigatedPageSelectedActivities = new ArrayList<String>(
							Arrays.asList(request.getParameterValues("asset_locks")));

					previousSelectedActivities.put(Integer.parseInt(request
							.getParameter("PageNumber")),
							NavigatedPageSelectedActivities);
				} else {

					previousSelectedActivities.remove(Integer.parseInt(request
							.getParameter("PageNumber")));
				}
			}
		} catch (Exception e) {
			log.debug("ShowActivitiesLocksAction::executeAction: Unable to retrieve the checked activities");
			err_msg = "Unable to retrieve the checked activities";
		}

		if (err_msg != null) {
			setErrorMessage(request, err_msg);
			forwardToJsp("error", request, response);
			return;
		}

		// The selections are stored only when both phases succeed.
		session.setAttribute(ALL_SELECTED_ACTIVITIES,
				previousSelectedActivities);

		// The page of locks goes out under the same name as the checkbox parameter the view posts
		// back.
		request.setAttribute("asset_locks", lockedActivities);

		forwardToJsp("showactivitieslocksJSP", request, response);
		log.trace("<<ShowActivityLocksAction");
	}

	/**
	 * Ceiling division with a minimum of one page: 0 or 10 locked with size 10 give 1, 20 give 2
	 * and 21 give 3. A page size of 0 with a positive total throws ArithmeticException at the
	 * modulo, which the caller's Throwable catch handles.
	 */
	private int getTotalPageCount(int defaultSize, int totalLocked) {
		int totalPages;
		if (defaultSize >= totalLocked) {
			totalPages = 1;
		} else if (totalLocked % defaultSize == 0) {
			totalPages = (totalLocked / defaultSize);
		} else {
			totalPages = (totalLocked / defaultSize) + 1;
		}
		return totalPages;
	}

	/**
	 * Process sort options.
	 * 
	 * Defaults are applied when neither the request nor the session hold a
	 * sort value.
	 * 
	 * @param request
	 * @param adminSession
	 * @return sort order at index 0, sort column name at index 1
	 */
	private Object[] lockedActivitesSortOptions(HttpServletRequest request,
			WebAdminSession adminSession) {
		Object[] sortOptions = new Object[2];
		String sortByValue = request.getParameter(SORT_BY);
		// default values
		if ((sortByValue == null || "".equalsIgnoreCase(sortByValue))
				&& (adminSession.getPrevLockedActivitiesSortBy() == null)) {
			sortByValue = "0";
			adminSession.setPrevLockedActivitiesSortOrder(SORT_ASC);
		}
		log.debug("ShowActivitiesLocksAction::lockedActivitesSortOptions - sort action = "+sortByValue);
		if (sortByValue != null	|| adminSession.getPrevLockedActivitiesSortBy() != null) {
			boolean sortAscending = true;
			Integer prevSortOrder = adminSession.getPrevLockedActivitiesSortOrder();
			Integer prevSortBy = adminSession.getPrevLockedActivitiesSortBy();
			int sortByInt;
			// An empty sortBy parameter reuses the column and direction stored in the session.
			if (sortByValue == null || "".equals(sortByValue)) {
				log.debug("ShowActivitiesLocksAction::lockedActivitiesSortOptions - Using session values for ordering");
				sortByInt = prevSortBy;
				if (prevSortOrder != null
						&& prevSortOrder.intValue() == SORT_DESC) {
					sortAscending = false;
				}
			} else {
				if (prevSortBy == null) {
					log.debug("ShowActivitiesLocksAction::lockedActivitiesSortOptions - First time sort - ordering set to ASC");
					// A non-numeric sortBy throws NumberFormatException here, and the catch in
					// executeAction reports it as an error.
					sortByInt = new Integer(sortByValue);
					sortAscending = true;
				} else if (prevSortBy.intValue() == new Integer(sortByValue)
						.intValue()) {
					sortByInt = new Integer(sortByValue);
					if (prevSortOrder != null
							&& prevSortOrder.intValue() == SORT_ASC
							&& request.getParameter(SORT_BY) != null) {
						// same column requested again: toggle to DESC
						log.debug("ShowActivitiesLocksAction::lockedActivitiesSortOptions - prev sort is ASC setting sort to DESC");
						sortAscending = false;
					} else { // no ORDER by currently set therefore need to set
								// sort to ASC
						log.debug("ShowActivitiesLocksAction::lockedActivitiesSortOptions - no prev sort, or it's DESC, so set to ASC");
						sortAscending = true;
					}
				} else {
					// sortby has been requested for a different option
					log.debug("ShowActivitiesLocksAction::lockedActivitiesSortOptions - sort request does not match session value, ordering is set to ASC");
					sortByInt = new Integer(sortByValue);
					sortAscending = true;
				}
			}
			// set session and request variables
			if (sortAscending) {
				adminSession.setPrevLockedActivitiesSortOrder(SORT_ASC);
				request.setAttribute(SORT_ORDER, SORT_ASC);
				sortOptions[0] = SORT_ASC;
			} else {
				adminSession.setPrevLockedActivitiesSortOrder(SORT_DESC);
				request.setAttribute(SORT_ORDER, SORT_DESC);
				sortOptions[0] = SORT_DESC;
			}
			adminSession.setPrevLockedActivitiesSortBy(sortByInt);
			request.setAttribute(SORT_BY, sortByInt);
			// The column number becomes the column name held in slot 1, which the wrapper passes
			// as sortBy.
			switch (sortByInt) {
			case SORT_BY_NAME:
				log.debug("ShowActivitiesLocksAction::executeAction - sorting by name");
				sortOptions[1] = LockedActivitiesCriteria.SORT_COLUMN.NAME.getName();
				break;
			case SORT_BY_LOCK_OWNER:
				log.debug("ShowActivitiesLocksAction::executeAction - sorting by content lock owner");
				sortOptions[1] = LockedActivitiesCriteria.SORT_COLUMN.LOCK_OWNER.getName();
				break;
			case SORT_BY_ID:
				log.debug("ShowActivitiesLocksAction::executeAction - sorting by id");
				sortOptions[1] = LockedActivitiesCriteria.SORT_COLUMN.ID.getName();
				break;
			default:
				log.debug("ShowActivitiesLocksAction::executeAction - sort action not found.");
				sortOptions[1] = LockedActivitiesCriteria.SORT_COLUMN.NAME.getName();
				break;
			}
		}
		return sortOptions;
	}

}
