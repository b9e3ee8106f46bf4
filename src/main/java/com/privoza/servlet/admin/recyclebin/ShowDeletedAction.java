/*
 * Builds the recycle-bin admin page by reading search, page and sort parameters, counting and
 * fetching one page of deleted assets, and collecting up to five recent purge jobs before
 * forwarding to the "recyclebinJSP" view. Checkbox selections are remembered per page in a session
 * map under ALLSELECTEDASSETS, which UndeleteAction later reads and removes. The chosen sort is
 * kept in WebAdminSession so that a request without sort parameters reuses it. Failures while
 * fetching assets or purge events forward to the "error" view instead.
 */
package com.privoza.servlet.admin.recyclebin;

import com.eldanex.asset.AssetDeleteCriteria;
import com.eldanex.asset.AssetDeleteCriteria.DELETE_CRITIERIA_TYPE;
import com.eldanex.asset.AssetDeleteCriteria.SORT_BY;
import com.eldanex.asset.AssetDeleteCriteria.SORT_ORDER;
import com.eldanex.asset.admin.services.AssetAdminServices;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.prefs.Preferences;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.event.Event;
import com.eldanex.event.StatusEventResult;
import com.eldanex.event.services.EventServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.user.TeamsUser;
import com.eldanex.user.services.UserServices;
import com.privoza.servlet.admin.common.DispatcherAction;
import com.privoza.servlet.admin.common.WebAdminSession;
import com.privoza.servlet.common.TeamsServlet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.uoi.engine.DeletedUoiInfo;

public class ShowDeletedAction extends DispatcherAction {

	private static final Log log = LogFactory.getLog(ShowDeletedAction.class);
	
	/**
	 * Names of request attributes the view reads back; ALLSELECTEDASSETS is also the session key
	 * holding the per-page selection map.
	 */
	public static final String PAGECOUNT = "pageCount";
	public static final String TOTAL_PAGES = "totalPages";
	public static final String TOTAL_DELETED = "totalDeleted";
	public static final String CURRENTPAGE = "currentPage";
	public static final String ALLSELECTEDASSETS = "allSelectedAssets";
	public static final String PAGESIZE = "pageSize";


	@Override
	public void executeAction( final HttpServletRequest request,
		final HttpServletResponse response, final String action )
		throws ServletException, IOException
		{
		if( log.isDebugEnabled() )
			log.debug(">>ShowDeletedAction");
		WebAdminSession adminSession = getWebAdminSession( request );
		HttpSession session = request.getSession();
		XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
		int currentPage = 0;
		int previousPage = 0;
		String searchCriteria= null;
		// A missing criteriaselector becomes "", which matches neither criteria type below, so no
		// search filter is applied.
		if (request.getParameter("criteriaselector") != null) {
			searchCriteria = request.getParameter("criteriaselector");
		} else {
			searchCriteria = "";
		}
		String searchValue = null;
		String valueBackUp = null;
		if (request.getParameter("searchstring") != null) {
			searchValue = request.getParameter("searchstring");
			// The search text goes through both the instance cleaner and AntiSamy before it is
			// used as a criteria value or echoed back to the page.
			searchValue =XssCleaner.cleanHtmlUsingAntiSamy( cleaner.clean(searchValue));
		} else {
			 searchValue = "";
		} 
		String showAssetsPage = null;
		if (request.getParameter("showAssets") != null) {
			 showAssetsPage = request.getParameter("showAssets");
		} else {
			showAssetsPage = "false";
		}
		DeletedUoiInfo[] deletedAssets = null;
		Map<Integer, List<String>> previousSelectedAssets = new HashMap<Integer, List<String>>();
		List<String> selectedUoiIds = new ArrayList<String>();
		if (!StringUtils.isEmpty(request.getParameter("currentPage"))) {
			currentPage = Integer.parseInt(request.getParameter("currentPage"));
		}
		
		// PageNumber names the page whose checkboxes were just submitted; its ticked ids replace
		// that page's entry in the remembered map, and submitting it with nothing ticked removes
		// the entry. For example, with a stored map {0:[a,b]}, PageNumber=0 and no checkboxes
		// leaves the map empty.
		if (!StringUtils.isEmpty(request.getParameter("PageNumber"))) {
			previousPage = Integer.parseInt(request.getParameter("PageNumber"));
			if (session.getAttribute(ShowDeletedAction.ALLSELECTEDASSETS) != null ) {
				previousSelectedAssets.putAll((HashMap<Integer, List<String>>)session.getAttribute(ShowDeletedAction.ALLSELECTEDASSETS));
			}
			if (request.getParameterValues("selectedAssetIdCheckbox") != null) {
				 Collections.addAll(selectedUoiIds, request.getParameterValues("selectedAssetIdCheckbox"));
				 previousSelectedAssets.put(new Integer(previousPage), selectedUoiIds);
			} else if (previousSelectedAssets.containsKey(previousPage)) {
				 previousSelectedAssets.remove(previousPage);
			}
		}
		
		int defaultRange;
		// page size
		if (!StringUtils.isEmpty(request.getParameter("pageSize"))) {
			defaultRange = Integer.parseInt(request.getParameter("pageSize"));
		} else {
			// This default of 10 differs from the preference-based getDefaultRange used by
			// modifyDeletedList.
			defaultRange = 10;
		}
		
		// A request without pageCount drops every remembered selection, including the list just
		// stored for PageNumber.
		if (StringUtils.isEmpty(request.getParameter("pageCount"))) {
			previousSelectedAssets.clear();
			selectedUoiIds.clear();
		}
		
		AssetDeleteCriteria assetDeleteCriteria = new AssetDeleteCriteria();
		// valueBackUp keeps the cleaned text with any asterisks so the page can redisplay it,
		// while the criteria receive the text with "*" removed.
		valueBackUp = searchValue;
		if (searchCriteria != null) {
			if (searchValue != null) {
				searchValue = searchValue.replace("*", "");
			}
			if (searchCriteria.equalsIgnoreCase(DELETE_CRITIERIA_TYPE.ASSET_NAME.name())) {
				assetDeleteCriteria.setCriteria(DELETE_CRITIERIA_TYPE.ASSET_NAME);
				assetDeleteCriteria.setCriteriaValue(searchValue);
			} else if (searchCriteria.equalsIgnoreCase(DELETE_CRITIERIA_TYPE.ASSET_IDS.name())) {
				assetDeleteCriteria.setCriteria(DELETE_CRITIERIA_TYPE.ASSET_IDS);
				assetDeleteCriteria.setCriteriaValue(searchValue);
				if (searchValue != null && !searchValue.isEmpty()) {
					List<String> assetIdList = new ArrayList<String>();
					// IDs are split on commas without trimming, so "12,34" gives ["12","34"] but
					// "12, 34" gives "12" and " 34".
					String[] assetIds = searchValue.split(",");
					for (String assetId : assetIds) {
						assetIdList.add(new String(assetId));
					}
					assetDeleteCriteria.setAssetIdList(assetIdList);
				}
			}
		}
		int totalDeletedCount = 0;
		int noOfPages = 0;
		if( log.isDebugEnabled() )
			log.debug(">>ShowDeletedAction defaultRange " + defaultRange + " searchCriteria " + searchCriteria + " searchValue " + searchValue + " showAssetsPage " + showAssetsPage + " currentPage " + currentPage + " previousPage " + previousPage);
		
		try {
			// The total is counted with the same filter as the page fetch so that the page count
			// and the bounds check match. getTotalPageCount returns at least 1; 25 matches at 10
			// per page give 3 pages, and 0 matches give 1.
			totalDeletedCount = AssetAdminServices.getInstance().retrieveDeletedAssetsCount(assetDeleteCriteria, adminSession.getSession().getSecuritySession());
			noOfPages = getTotalPageCount(defaultRange, totalDeletedCount);
			// A page past the end, e.g. after an undelete or purge emptied the last page, falls back to the first.
			if (currentPage >= noOfPages) currentPage = 0;
			if (log.isDebugEnabled() )
				 log.debug(">>ShowDeletedAction noOfPages " + noOfPages);

			String sortBy = request.getParameter("sortBy");
			String sortOrder = request.getParameter("sortOrder");
			
			// Only when both sort parameters are blank are the values stored from the previous
			// recycle-bin request reused, and only if both were stored.
			if ((StringUtils.isBlank(sortBy) && StringUtils.isBlank(sortOrder)) 
					&& (StringUtils.isNotBlank(adminSession.getPrevRecyclebinSortBy()) 
							&& StringUtils.isNotBlank(adminSession.getPrevRecyclebinSortOrder()))) {
				
				sortBy = adminSession.getPrevRecyclebinSortBy();
				sortOrder = adminSession.getPrevRecyclebinSortOrder();
			}
			
			// Sorting is applied only when both values are present; an unrecognised name or order
			// leaves that field of the criteria unset. Otherwise the default is newest deletion
			// first.
			if(StringUtils.isNotBlank(sortBy) && StringUtils.isNotBlank(sortOrder)) {
				if (sortBy.equalsIgnoreCase(SORT_BY.NAME.toString())) {
					assetDeleteCriteria.setSortBy(SORT_BY.NAME);
				} else if (sortBy.equalsIgnoreCase(SORT_BY.ID.toString())) {
					assetDeleteCriteria.setSortBy(SORT_BY.ID);
				} else if (sortBy.equalsIgnoreCase(SORT_BY.CONTENT_TYPE.toString())) {
					assetDeleteCriteria.setSortBy(SORT_BY.CONTENT_TYPE);
				} else if (sortBy.equalsIgnoreCase(SORT_BY.DATE_DELETED.toString())) {
					assetDeleteCriteria.setSortBy(SORT_BY.DATE_DELETED);
				} else if (sortBy.equalsIgnoreCase(SORT_BY.DELETED_BY.toString())) {
					assetDeleteCriteria.setSortBy(SORT_BY.DELETED_BY);
				} else if (sortBy.equalsIgnoreCase(SORT_BY.DELETE_STATUS.toString())) {
					assetDeleteCriteria.setSortBy(SORT_BY.DELETE_STATUS);
				}
				if (sortOrder.equalsIgnoreCase(SORT_ORDER.ASC.toString())) {
					assetDeleteCriteria.setSortOrder(SORT_ORDER.ASC);
				} else if (sortOrder.equalsIgnoreCase(SORT_ORDER.DESC.toString())) {
					assetDeleteCriteria.setSortOrder(SORT_ORDER.DESC);
				}
				
			}  else {
				assetDeleteCriteria.setSortOrder(SORT_ORDER.DESC);
				assetDeleteCriteria.setSortBy(SORT_BY.DATE_DELETED);
			}	
			// The raw strings are stored even when blank, so a request that fell through to the
			// default also clears the remembered sort.
			adminSession.setPrevRecyclebinSortBy(sortBy);
			adminSession.setPrevRecyclebinSortOrder(sortOrder);

			RecycleBinWrapper rbWrapper = new RecycleBinWrapper();
			deletedAssets = rbWrapper.retrieveDeletedPagedAssets(currentPage, defaultRange, adminSession.getSecurityCtx(),
					assetDeleteCriteria, adminSession.getSession().getSecuritySession());
			request.setAttribute("sortBy", sortBy);
			request.setAttribute("sortOrder", sortOrder);
			// showAssets becomes "true" whenever the page has rows; otherwise it keeps the request
			// value or "false".
			if (deletedAssets != null && deletedAssets.length > 0) {
				showAssetsPage = "true";
			} 
		} catch (Exception tex) {
			forwardToJsp("error", request, response);
			return;
		}
		
		request.setAttribute(ShowDeletedAction.PAGECOUNT, currentPage);
		request.setAttribute(ShowDeletedAction.TOTAL_PAGES, noOfPages);
		request.setAttribute(ShowDeletedAction.PAGESIZE, defaultRange);
		request.setAttribute("searchstring", valueBackUp);
		request.setAttribute("criteriaselector", searchCriteria);
		// The selection map is written back on every successful listing, even when empty, so the
		// next request or UndeleteAction sees the current state.
		session.setAttribute(ShowDeletedAction.ALLSELECTEDASSETS, previousSelectedAssets);
		request.setAttribute("showAssets", showAssetsPage);
		request.setAttribute("deletedassets", deletedAssets);
		
		/**
		 * Start display Purge entries
		 */
		
		SecuritySession securitySession = new SecuritySession(adminSession.getSecurityCtx());
		try {
			if( log.isDebugEnabled() )
				 log.debug(">>ShowDeletedAction : retrieved deleted Assets and collecting statusEventResult now...");
		// Only the first 25 PURGE status events are read, so the rows built below come from that
		// window.
		StatusEventResult statusEventResult = EventServices.getInstance().retrieveStatusEventsByObjectType("PURGE", 0, 25, securitySession);
		List<Event> eventList = statusEventResult.getEvents();
		if (eventList == null)
			eventList = new ArrayList<Event>();
		List<String> loginNameList = new ArrayList<String>();
		List<Date> startTime = new ArrayList<Date>();
		List<String> statusList = new ArrayList<String>();
		List<Date> endTime = new ArrayList<Date>();
		List<String> jobIdList = new ArrayList<String>();
		
		if( log.isDebugEnabled() )
			 log.debug(">>ShowDeletedAction : retrieved eventList " + eventList.size());
	
		// collects at most 5 purge jobs, pairing each event with the matching event of the same job
		int k = 0;
		// Each purge job can have a start event and a later event with the same object id. For
		// each event, the later event with the same id is searched for and removed so it is not
		// visited again. Whichever of the two carries "Purge All is started" supplies the start
		// time, and the other supplies the end time and status. k counts rows produced and stops
		// the loop at five. For example, [end J1, start J1, start J2] yields J1 with both times
		// and J2 with a null end.
		for (int i = 0; i < eventList.size() && k != 5; i++) {
			k++;
			Event event = eventList.get(i);
			Event matchedEvent = null;
			boolean eventAdded = false;
			// The user is looked up for every visited event, including events that end up
			// producing no row.
			TeamsUser user = UserServices.getInstance().retrieveTeamsUser(event.getUserId(), securitySession);
			for (int j = i + 1; j < eventList.size(); j++) {
				if (event.getObjectId().equalsIgnoreCase(eventList.get(j).getObjectId())) {
					matchedEvent = eventList.get(j);
					if (matchedEvent.getMessage().equalsIgnoreCase("Purge All is started")) {
						startTime.add(matchedEvent.getTime());
						endTime.add(event.getTime());
						statusList.add(event.getMessage());
						jobIdList.add(event.getObjectId());
						loginNameList.add(user.getLoginName());
					} else {
						startTime.add(event.getTime());
						endTime.add(matchedEvent.getTime());
						statusList.add(matchedEvent.getMessage());
						jobIdList.add(matchedEvent.getObjectId());
						loginNameList.add(user.getLoginName());
					}
					eventAdded = true;
					eventList.remove(j);
					break;
				}
			}
			if (!eventAdded) {
				if (event.getMessage().equalsIgnoreCase("Purge All is started")) {
					startTime.add(event.getTime());
					endTime.add(null);
					statusList.add(event.getMessage());
					jobIdList.add(event.getObjectId());
					loginNameList.add(user.getLoginName());
				} else {
					// An unmatched event that is not a start produces no row, so k is decremented
					// to keep it from counting toward the five.
					k--;
				}
			}
		}
		// These five lists are parallel: the same index in each describes one purge job.
		request.setAttribute("LoginNameList", loginNameList);
		request.setAttribute("StartTime", startTime);
		request.setAttribute("EndTime", endTime);
		request.setAttribute("Status", statusList);
		request.setAttribute("JobId", jobIdList);
		
		if( log.isDebugEnabled() )
			log.debug("<<<ShowDeletedAction : completed purge all jobs " + jobIdList.size());
		
		} catch (BaseTeamsException e) {
			this.setErrorMessage(request, e.getMessage());
			forwardToJsp("error", request, response);
			return;
		}
		
		/**
		 * End display Purge entries
		 */

		forwardToJsp("recyclebinJSP", request, response);
	}

	/**
	 * Returns false only when both a criteria type and a search string other than "" or "*" are
	 * given; true means the full list is shown.
	 */
	private boolean checkInRequestParams(HttpServletRequest request) {
		boolean isShowAll = true;
		String criteria = request.getParameter("criteriaselector");
		String searchString = request.getParameter("searchstring");

		if (criteria != null && !criteria.isEmpty()
				&& !searchString.isEmpty() && !searchString.equals("*")) {
			isShowAll = false;
		}
		return isShowAll;
	}

	/**
	 * Splits an already-fetched full array into pages in memory and returns the requested page,
	 * also setting the paging attributes. The page size comes from the pageSize parameter or,
	 * failing that, from getDefaultRange.
	 */
	private DeletedUoiInfo[] modifyDeletedList(HttpServletRequest request,
			DeletedUoiInfo[] deletedAssets) {

		int totalDeleted = deletedAssets.length;
		int defaultRange; 
		if (!StringUtils.isEmpty(request.getParameter("pageSize"))) {
			defaultRange = Integer.parseInt(request.getParameter("pageSize"));
		} else {
			defaultRange = this.getDefaultRange();
		}
		
		int totalPages = this.getTotalPageCount(defaultRange, totalDeleted);

		int fromIndex = 0;
		int toIndex;
		if (defaultRange > totalDeleted) {
			toIndex = totalDeleted;
		} else {
			toIndex = defaultRange;
		}
		List<DeletedUoiInfo> deletedList = new ArrayList<DeletedUoiInfo>();
		for (DeletedUoiInfo deletedInfo : deletedAssets) {
			deletedList.add(deletedInfo);
		}
		deletedList.add(new DeletedUoiInfo());
		Map<Integer, List<DeletedUoiInfo>> deletedAssetsMap = new HashMap<Integer, List<DeletedUoiInfo>>();

		// Each page is a subList view of deletedList with bounds advanced by the page size. For
		// example, 25 items at 10 per page give [0,10), [10,20) and [20,25).
		for (int i = 0; i < totalPages; i++) {

			deletedAssetsMap.put(new Integer(i),
					deletedList.subList(fromIndex, toIndex));

			fromIndex = toIndex;
			int leftover = totalDeleted - fromIndex;
			if (leftover > defaultRange) {
				toIndex = fromIndex + defaultRange;
			} else {
				toIndex = fromIndex + leftover;
			}

		}

		Integer pageCount = 0;

		// The page comes from pageCount if given, otherwise from currentPage, otherwise 0; any
		// page past the last one falls back to 0.
		if (StringUtils.isEmpty(request.getParameter("pageCount"))) {
			if (!StringUtils.isEmpty(request.getParameter("currentPage"))) {
				pageCount = Integer.parseInt(request.getParameter("currentPage"));
			} else {
				pageCount = 0;
			}
		} else {
			pageCount = Integer.parseInt(request.getParameter("pageCount"));
		}

		if (pageCount >= totalPages) {
			pageCount = 0;
		}

		List<DeletedUoiInfo> list = deletedAssetsMap.get(pageCount);

		request.setAttribute(ShowDeletedAction.PAGESIZE, defaultRange);
		request.setAttribute(ShowDeletedAction.PAGECOUNT, pageCount);
		request.setAttribute(ShowDeletedAction.TOTAL_PAGES, new Integer(
				totalPages));
		request.setAttribute(ShowDeletedAction.TOTAL_DELETED, totalDeleted);
		
		return list.toArray(new DeletedUoiInfo[list.size()]);
	}

	/**
	 * The configured preference overrides 50, but a negative setting is replaced by 50; zero is
	 * returned as is.
	 */
	private int getDefaultRange() {
		int defaultRange = 50;
		defaultRange = Preferences.getIntPreference("WEB", "ADMIN",
				"NUMBER_OF_USERS_TO_DISPLAY_PER_PAGE", defaultRange);
		if (defaultRange < 0) {
			defaultRange = 50;
		}
		return defaultRange;
	}

	/**
	 * Rounds up: with 10 per page, 30 items give 3 pages and 31 give 4, while any total not above
	 * the page size, including 0, gives 1.
	 */
	private int getTotalPageCount(int defaultSize, int totalDeletedAssets) {

		int totalPages = 0;
		if (defaultSize >= totalDeletedAssets) {
			totalPages = 1;
		} else if (totalDeletedAssets % defaultSize == 0) {
			totalPages = totalDeletedAssets / defaultSize;
		} else {
			totalPages = (totalDeletedAssets / defaultSize) + 1;
		}
		return totalPages;
	}

}
