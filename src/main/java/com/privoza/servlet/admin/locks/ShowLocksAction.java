/*
 * Shows one page of locked assets. It builds criteria from the search text and mode, applies the
 * sort kept in the web admin session, counts the matches to get the page count, and fetches only
 * the chosen page. On a page change it stores the boxes ticked on the page being left into a
 * session map of page number to "assetId|lockType" strings; ReleaseLocksAction reads that map. A
 * view without pageCount starts a new, empty map. Any failure along the way leads to the error
 * page with the server's message.
 */
package com.privoza.servlet.admin.locks;

import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.LockedAsset;
import com.eldanex.asset.LockedAssetsCriteria;
import com.eldanex.asset.admin.services.AssetAdminServices;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.security.SecuritySession;
import com.privoza.servlet.admin.common.DispatcherAction;
import com.privoza.servlet.admin.common.DispatcherServlet;
import com.privoza.servlet.admin.common.WebAdminSession;
import com.privoza.servlet.common.TeamsServlet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Shows one page of asset locks. Like the activity lock list it keeps, in the session, the boxes
 * ticked on each page, so that a release can cover several pages.
 */
public class ShowLocksAction extends DispatcherAction {
	private static final Log log = LogFactory.getLog(ShowLocksAction.class);
	/**
	 * Both the request parameter naming the page to show and the request attribute holding the
	 * page shown.
	 */
	public static final String PAGECOUNT = "pageCount";
	public static final String TOTAL_PAGES = "totalPages";
	public static final String TOTAL_LOCKED = "totallocked";
	/**
	 * Session key of the map of page number to the boxes ticked on that page.
	 */
	public static final String ALL_SELECTED_LOCKS = "allSelectedLocks";

	/**
	 * Sort order codes, kept in the web admin session between requests.
	 */
	public static final int SORT_ASC = 0;
	public static final int SORT_DESC = 1;

	/** Values of the sortBy parameter, in the order of LockedAssetsCriteria.SORT_COLUMN. */
	public static final int SORT_BY_NAME = 0;
	public static final int SORT_BY_LOCK_OWNER = 1;
	public static final int SORT_BY_ID = 2;
	public static final int SORT_BY_LOCK_TYPE = 3;

	public void executeAction(HttpServletRequest request, HttpServletResponse response, String origAction)
			throws ServletException, IOException {
		log.trace(">>ShowLocksAction");
		XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
		WebAdminSession adminSession = getWebAdminSession(request);
		SecuritySession session = adminSession.getSession().getSecuritySession();
		HttpSession httpSession = request.getSession();

		// A missing search parameter becomes an empty string, which createCriteria treats as no
		// filter; otherwise the text is cleaned twice and trimmed.
		String searchValue = request.getParameter(DispatcherServlet.SEARCH_STRING) == null ? ""
				: XssCleaner.cleanHtmlUsingAntiSamy(cleaner.clean(request.getParameter(DispatcherServlet.SEARCH_STRING))).trim();
		String selectedCriteria = request.getParameter(DispatcherServlet.CRITERIA_SELECTOR);
		try {
			LockedAssetsCriteria criteria = createCriteria(selectedCriteria, searchValue);
			sortOptions(request, adminSession, criteria);

			// Pages are numbered from 1: the pageCount parameter, else the page a release came from.
			int pageNumber = 1;
			if (StringUtils.isNotEmpty(request.getParameter(PAGECOUNT))) {
				pageNumber = Integer.parseInt(request.getParameter(PAGECOUNT));
			} else if (request.getAttribute("pageNumber") != null) {
				pageNumber = (Integer) request.getAttribute("pageNumber");
			}
			// Defaults to 10 rows a page; a given pageSize must be a positive number, or the
			// division below throws and the catch shows the error page.
			int pageSize = StringUtils.isEmpty(request.getParameter(DispatcherServlet.PAGE_SIZE)) ? 10
					: Integer.parseInt(request.getParameter(DispatcherServlet.PAGE_SIZE));
			int totalLocked = AssetAdminServices.getInstance().retrieveLockedAssetsCount(criteria, session);
			// Rounds up. 25 locks at 10 a page gives (25 + 9) / 10 = 3 pages; 0 locks still gives
			// 1 page.
			int totalPages = Math.max(1, (totalLocked + pageSize - 1) / pageSize);
			// A page past the end, e.g. after a search or a release narrows the list, falls back to page 1.
			if (pageNumber > totalPages || pageNumber < 1) {
				pageNumber = 1;
			}
			log.debug("ShowLocksAction::executeAction: trying to retrieve locks");
			List<LockedAsset> locks = AssetAdminServices.getInstance().retrievePagedLockedAssets(criteria, session, pageNumber, pageSize);

			// No pageCount means a fresh view, so earlier selections are dropped. Otherwise the page
			// being left, named by PageNumber, stores its ticked boxes, or loses its entry.
			Map<Integer, List<String>> selected = new HashMap<Integer, List<String>>();
			if (StringUtils.isNotEmpty(request.getParameter(PAGECOUNT))) {
				Map<Integer, List<String>> saved = (Map<Integer, List<String>>) httpSession.getAttribute(ALL_SELECTED_LOCKS);
				if (saved != null) selected.putAll(saved);
				String[] ticked = request.getParameterValues(DispatcherServlet.LOCKS);
				// The page being left is named by PageNumber, which must then hold a number;
				// otherwise the exception reaches the catch and the error page.
				Integer leftPage = Integer.valueOf(request.getParameter(DispatcherServlet.PAGE_NUMBER));
				if (ticked != null) {
					selected.put(leftPage, new ArrayList<String>(Arrays.asList(ticked)));
				} else {
					selected.remove(leftPage);
				}
			}
			// Stored on every view, so a fresh view replaces any earlier selections with an empty
			// map.
			httpSession.setAttribute(ALL_SELECTED_LOCKS, selected);
			// The selections already saved for the page about to be shown, so its boxes can be
			// ticked again.
			List<String> pageSelections = selected.get(pageNumber);

			request.setAttribute(DispatcherServlet.LOCKS, locks);
			// An empty set when the page has no saved boxes, so the attribute is never null.
			request.setAttribute("selectedLocks", pageSelections == null ? new HashSet<String>() : new HashSet<String>(pageSelections));
			request.setAttribute(DispatcherServlet.PAGE_SIZE, pageSize);
			request.setAttribute(PAGECOUNT, pageNumber);
			request.setAttribute(TOTAL_PAGES, totalPages);
			request.setAttribute(TOTAL_LOCKED, totalLocked);
			request.setAttribute(DispatcherServlet.SEARCH_STRING, searchValue);
			// Reports the mode actually used, ASSET_IDS when the selector matched no mode.
			request.setAttribute(DispatcherServlet.CRITERIA_SELECTOR, criteria.getMode().name());
		} catch (Exception e) {
			log.debug("ShowLocksAction::executeAction: Can not retrieve locks " + e.getMessage());
			setErrorMessage(request, "Can not retrieve locks from the server: " + e.getMessage());
			forwardToJsp(DispatcherServlet.ERROR_JSP, request, response);
			return;
		}
		forwardToJsp(DispatcherServlet.SHOW_LOCKS_JSP, request, response);
		log.trace("<<ShowLocksAction");
	}

	/** ASSET_IDS (the default) takes comma separated ids; ASSET_NAME and LOCK_OWNER match a part. */
	private LockedAssetsCriteria createCriteria(String selectedCriteria, String searchValue) {
		LockedAssetsCriteria.CRITERIA_MODE mode = LockedAssetsCriteria.CRITERIA_MODE.ASSET_IDS;
		// Matching ignores case; a null or unknown selector keeps the ASSET_IDS default.
		for (LockedAssetsCriteria.CRITERIA_MODE each : LockedAssetsCriteria.CRITERIA_MODE.values()) {
			if (each.name().equalsIgnoreCase(selectedCriteria)) mode = each;
		}
		LockedAssetsCriteria criteria = new LockedAssetsCriteria(mode);
		// An empty search gives criteria in the chosen mode with no filter, so all locks are
		// listed.
		if (searchValue.isEmpty()) return criteria;
		if (mode == LockedAssetsCriteria.CRITERIA_MODE.ASSET_IDS) {
			List<AssetIdentifier> ids = new ArrayList<AssetIdentifier>();
			// "12, 15" gives the ids "12" and "15". Trailing commas add nothing, because split
			// drops trailing empty strings.
			for (String id : searchValue.split(",")) ids.add(new AssetIdentifier(id.trim()));
			criteria.setAssetIds(ids);
		} else {
			criteria.setValue(searchValue);
		}
		return criteria;
	}

	/**
	 * A sortBy naming the column sorted last toggles its order; another column sorts ascending;
	 * without sortBy the session's column and order stay (default: name, ascending).
	 */
	private void sortOptions(HttpServletRequest request, WebAdminSession adminSession, LockedAssetsCriteria criteria) {
		String sortByValue = request.getParameter(DispatcherServlet.SORT_BY);
		Integer prevSortBy = adminSession.getPrevLockedAssetsSortBy();
		Integer prevSortOrder = adminSession.getPrevLockedAssetsSortOrder();
		int sortBy = prevSortBy == null ? SORT_BY_NAME : prevSortBy;
		int sortOrder = prevSortOrder == null ? SORT_ASC : prevSortOrder;
		if (StringUtils.isNotEmpty(sortByValue)) {
			int requested = Integer.parseInt(sortByValue);
			// With column 2 sorted ascending last, sortBy=2 gives descending, and a second
			// sortBy=2 gives ascending again; sortBy=1 gives ascending.
			sortOrder = (prevSortBy != null && prevSortBy == requested && sortOrder == SORT_ASC) ? SORT_DESC : SORT_ASC;
			sortBy = requested;
		}
		LockedAssetsCriteria.SORT_COLUMN[] columns = LockedAssetsCriteria.SORT_COLUMN.values();
		// An out-of-range column falls back to name, while the order worked out above is kept.
		if (sortBy < 0 || sortBy >= columns.length) sortBy = SORT_BY_NAME;
		adminSession.setPrevLockedAssetsSortBy(sortBy);
		adminSession.setPrevLockedAssetsSortOrder(sortOrder);
		request.setAttribute(DispatcherServlet.SORT_BY, sortBy);
		request.setAttribute(DispatcherServlet.SORT_ORDER, sortOrder);
		// The criteria take an ascending flag, so any stored order other than SORT_ASC sorts
		// descending.
		criteria.setSortOptions(columns[sortBy], sortOrder == SORT_ASC);
	}
}
